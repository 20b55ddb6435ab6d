/*
 * Classifies audio outputs; each AudioDevice carries one of these as its type.
 */
package net.evvotec.anymeeting.meeting.domain.hardware

/** The kinds of audio output: the earpiece, the loudspeaker, wired headphones, Bluetooth. */
enum class AudioDeviceType {
    HANDSET,
    SPEAKER,
    HEADPHONES,
    BLUETOOTH,
}
