package net.evvotec.anymeeting.meeting.ui.service.observers

import meeting.service.MeetingNotificationController
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError

/**
 * Handles a meeting error event for [MeetingNotificationController] while the app is in the
 * background; returns true (consumed) when the controller handled it.
 */
class MeetingErrorCallback(private val controller: MeetingNotificationController) : (MeetingError?) -> Boolean {
    override fun invoke(error: MeetingError?): Boolean = error != null && controller.onMeetingError(error)
}
