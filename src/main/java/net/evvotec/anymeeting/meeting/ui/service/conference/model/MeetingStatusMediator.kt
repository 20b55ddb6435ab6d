package net.evvotec.anymeeting.meeting.ui.service.conference.model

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
        addSource(conferenceState) { onConferenceStateChanged(this, it) }
        addSource(isMicMuted) { onStatusChanged(this, it) }
        addSource(isCameraEnabled) { onConnectionChanged(this, it) }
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
