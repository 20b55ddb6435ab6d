/*
 * Changes a camera MediaOption in place from four flags. The on-state and the usable state are set
 * independently, so the option can be on yet not usable.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media.model

import app.options.MediaOption
import janus.settings.MeetingSecuritySettings

/**
 * Applies the camera state to the camera option: on while video is sent; usable while the meeting
 * lets attendees turn their webcam on (or it is on already, or the user is level-3 support), and not
 * while watching a multicast stream, which sends nothing.
 */
class VideoStateUpdate(
    private val isVideoEnabled: Boolean,
    private val videoSettings: MeetingSecuritySettings,
    private val isL3Support: Boolean,
    private val isActiveMulticast: Boolean
) : (MediaOption) -> Unit {
    override fun invoke(option: MediaOption) {
        option.isTurnedOn = isVideoEnabled
        // Multicast always wins: video on, L3 support or canUnmuteWebcam true still give false.
        // Without multicast, a camera that is off and forbidden by the settings also gives false.
        option.isEnabled = !isActiveMulticast &&
            (isVideoEnabled || isL3Support || videoSettings.canUnmuteWebcam)
    }
}
