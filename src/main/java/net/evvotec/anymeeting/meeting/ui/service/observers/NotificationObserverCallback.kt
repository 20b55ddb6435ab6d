package net.evvotec.anymeeting.meeting.ui.service.observers

import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.MeetingNotification

/**
 * Offered each in-meeting notification by [NotificationsObserver] while the meeting screen is away:
 * shows it as a system notification and returns true (consumed) when it did; the kinds that only
 * make sense on the meeting screen are left for it.
 */
class NotificationObserverCallback(private val observer: NotificationsObserver) : (MeetingNotification) -> Boolean {
    override fun invoke(notification: MeetingNotification): Boolean =
        observer.notificationMapper.showNotification(notification)
}
