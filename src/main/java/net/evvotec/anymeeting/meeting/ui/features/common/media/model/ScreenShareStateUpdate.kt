/*
 * Changes the screen-share option in place from three inputs; the on-state follows only the
 * running share.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media.model

import app.options.MediaOption
import janus.settings.MeetingSecuritySettings

/**
 * Applies the screen-share state to the screen-share option: on while this device shares; usable
 * while sharing is allowed here and the meeting lets attendees share, or while a share is running
 * (so it can be stopped).
 */
class ScreenShareStateUpdate(
    private val isScreenShareEnabled: Boolean,
    private val screenShareSettings: MeetingSecuritySettings,
    private val isActiveShareScreen: Boolean
) : (MediaOption) -> Unit {
    override fun invoke(option: MediaOption) {
        option.isTurnedOn = isActiveShareScreen
        // A running share keeps the option usable even when canShareScreenOrVideo is false, so the
        // share can still be stopped.
        option.isEnabled = isActiveShareScreen ||
            (isScreenShareEnabled && screenShareSettings.canShareScreenOrVideo)
    }
}
