/*
 * Changes a microphone MediaOption in place from four flags. The on-state and the usable state are
 * set independently, so the option can be on yet not usable.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media.model

import app.options.MediaOption
import janus.settings.MeetingSecuritySettings

/**
 * Applies the microphone state to the microphone option: on while unmuted; usable while the
 * meeting lets attendees unmute (or it is unmuted already, or the user is level-3 support), and not
 * while watching a multicast stream, which sends nothing.
 */
class MicStateUpdate(
    private val isMicEnabled: Boolean,
    private val audioSettings: MeetingSecuritySettings,
    private val isL3Support: Boolean,
    private val isActiveMulticast: Boolean
) : (MediaOption) -> Unit {
    override fun invoke(option: MediaOption) {
        option.isTurnedOn = isMicEnabled
        // Multicast always wins: being unmuted, L3 support or canUnmuteAudio true still gives
        // false. Without multicast, a muted attendee whose settings forbid unmuting also gets
        // false.
        option.isEnabled = !isActiveMulticast &&
            (isMicEnabled || isL3Support || audioSettings.canUnmuteAudio)
    }
}
