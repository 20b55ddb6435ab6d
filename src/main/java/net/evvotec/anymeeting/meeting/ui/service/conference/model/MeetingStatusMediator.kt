package net.evvotec.anymeeting.meeting.ui.service.conference.model

import net.evvotec.anymeeting.meeting.ui.features.notes.DispatchingObserver
import app.meeting.viewstate.ForwardingObserver
import net.evvotec.anymeeting.meeting.ui.features.e2e.host.EndToEndHostObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import id.NotificationState
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState

/**
 * What the connection service's foreground notification shows ([NotificationState]), combined from
 * the conference state, the own microphone's mute flag and the camera flag. Nothing is emitted
 * before a conference state exists.
 */
class MeetingStatusMediator(
    private val conferenceState: LiveData<ConferenceState>,
    private val isMicMuted: LiveData<Boolean>,
    private val isCameraEnabled: LiveData<Boolean>,
) : MediatorLiveData<NotificationState>() {

    init {
        addSource(conferenceState, ForwardingObserver(this, 16))
        addSource(isMicMuted, DispatchingObserver(this, 20))
        addSource(isCameraEnabled, EndToEndHostObserver(this, 23))
    }

    private fun update() {
        val state = conferenceState.value ?: return
        value = NotificationState(
            conferenceState = state,
            isMicMuted = isMicMuted.value == true,
            isCameraEnabled = isCameraEnabled.value == true,
        )
    }

    companion object {
        /** The conference state changed. */
        @JvmStatic
        fun onConferenceStateChanged(mediator: MeetingStatusMediator, state: ConferenceState?) = mediator.update()

        /** The microphone's mute flag changed. */
        @JvmStatic
        fun onStatusChanged(mediator: MeetingStatusMediator, muted: Boolean?) = mediator.update()

        /** The camera flag changed. */
        @JvmStatic
        fun onConnectionChanged(mediator: MeetingStatusMediator, enabled: Boolean?) = mediator.update()
    }
}
