package net.evvotec.anymeeting.meeting.domain.hardware

/**
 * An audio output the meeting can be routed to: its kind, and for a Bluetooth or wired device the
 * name and address the system reports (null for the built-in outputs).
 */
data class AudioDevice(
    val type: AudioDeviceType,
    val name: String?,
    val address: String?,
)
