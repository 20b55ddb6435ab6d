/*
 * A MediaOption mutator that changes visibility alone; a hidden invite option keeps whatever
 * enabled and on-state it had.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media.model

import app.options.MediaOption

/** Shows the invite option only while the user may invite attendees. */
class InviteStateUpdate(private val isActive: Boolean) : (MediaOption) -> Unit {
    override fun invoke(option: MediaOption) {
        option.isVisible = isActive
    }
}
