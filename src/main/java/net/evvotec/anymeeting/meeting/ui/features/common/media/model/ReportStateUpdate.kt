/*
 * A stateless singleton mutator; applying it any number of times leaves the option in the same
 * state.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media.model

import app.options.MediaOption

/**
 * Takes no state: the report-a-problem option is always shown and usable; applying this only
 * resets it to that.
 */
object ReportStateUpdate : (MediaOption) -> Unit {
    override fun invoke(option: MediaOption) {
        option.isVisible = true
        option.isEnabled = true
    }
}
