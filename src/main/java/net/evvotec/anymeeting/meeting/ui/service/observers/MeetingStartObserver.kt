package net.evvotec.anymeeting.meeting.ui.service.observers

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import app.ellanix.MeetingJoinState
import app.ellanix.MeetingSessionState
import app.meeting.start.MeetingStartEvent
import kotlinx.coroutines.launch
import mediaoptions.MediaOptions
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.mapper.NotificationMapper

/**
 * Sees a join through to the meeting for the connection service: once the meeting is connected
 * the join's loading state ends, the meeting goes into the recent meetings ([MediaOptions]) and the
 * error notifications of earlier attempts are removed; a join that stops (its start event no
 * longer joining) ends the loading state too. [setActive] says whether a screen is bound; while
 * none is, a failed join leaves its notification for the user.
 */
class MeetingStartObserver(
    private val notificationMapper: NotificationMapper,
    private val meetingInteractor: MeetingSessionState,
    private val joinState: MeetingJoinState,
    private val mediaOptions: MediaOptions,
) {

    private var service: LifecycleService? = null

    private var isActive = false

    fun attachService(service: LifecycleService) {
        this.service = service
        meetingInteractor.conferenceState.observe(service, ConferenceObserver(this, 2))
        meetingInteractor.joinRequestState.observe(service, IndexedObserver(this, 2))
    }

    fun setActive(active: Boolean) {
        isActive = active
    }

    private fun onConnected() {
        joinState.setLoadingState(null)
        notificationMapper.cancelErrorNotifications()
        val code = meetingInteractor.meetingJoinInfo.value?.meetingCode ?: return
        service?.lifecycleScope?.launch { mediaOptions.saveRecentMeeting(code) }
    }

    private fun onStartEvent(event: MeetingStartEvent) {
        if (event.isJoining) return
        joinState.setLoadingState(null)
        if (event.error == null || isActive) notificationMapper.cancelErrorNotifications()
    }

    companion object {
        @JvmStatic
        fun onConferenceStateChanged(observer: MeetingStartObserver, state: ConferenceState?) {
            if (state == ConferenceState.CONNECTED) observer.onConnected()
        }

        @JvmStatic
        fun onMeetingStartEvent(observer: MeetingStartObserver, event: MeetingStartEvent?) {
            event?.let { observer.onStartEvent(it) }
        }
    }
}
