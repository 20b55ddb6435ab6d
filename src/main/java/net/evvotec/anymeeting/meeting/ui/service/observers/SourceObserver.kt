package net.evvotec.anymeeting.meeting.ui.service.observers

import androidx.lifecycle.Observer

/**
 * Observer of a source of [ConferenceNotificationController.ServiceStateMediator]: whatever the
 * value, kind 0 makes the mediator recompute its foreground state.
 */
class SourceObserver(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> ConferenceNotificationController.ServiceStateMediator.updateValue(
                target as ConferenceNotificationController.ServiceStateMediator
            )
        }
    }
}
