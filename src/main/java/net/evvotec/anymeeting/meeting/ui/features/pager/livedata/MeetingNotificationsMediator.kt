package net.evvotec.anymeeting.meeting.ui.features.pager.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.lazy.ConsumableValue
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.MeetingNotification

/**
 * Emits each meeting notification of the session once, in order, consuming it so a notification
 * is shown a single time.
 */
class MeetingNotificationsMediator(
    notifications: LiveData<List<ConsumableValue<MeetingNotification>>>
) : MediatorLiveData<MeetingNotification>() {

    init {
        addSource(notifications) { onNotificationsChanged(this, it) }
    }

    companion object {
        @JvmStatic
        fun onNotificationsChanged(mediator: MeetingNotificationsMediator, notifications: List<*>?) {
            notifications.orEmpty().forEach { item ->
                @Suppress("UNCHECKED_CAST")
                val notification = (item as? ConsumableValue<MeetingNotification>)?.take() ?: return@forEach
                mediator.value = notification
            }
        }
    }
}
