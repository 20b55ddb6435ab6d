/*
 * A MediaOption mutator: invoking it sets only the activated flag, leaving visibility, enablement
 * and on-state untouched.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media.model

import app.options.MediaOption

/** Marks the emoji option active while the reactions panel is open. */
class EmojiStateUpdate(private val isActive: Boolean) : (MediaOption) -> Unit {
    override fun invoke(option: MediaOption) {
        option.isActivated = isActive
    }
}
