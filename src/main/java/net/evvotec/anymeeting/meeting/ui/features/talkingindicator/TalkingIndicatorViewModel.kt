package net.evvotec.anymeeting.meeting.ui.features.talkingindicator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.ellanix.MeetingSessionState

/**
 * Who is talking now: the name of the attendee whose video is the active speaker, or null when
 * nobody (or this user) is talking.
 */
class TalkingIndicatorViewModel(
    meetingSessionState: MeetingSessionState
) : ViewModel() {

    val talkingName: LiveData<String?> = MediatorLiveData<String?>().apply {
        addSource(meetingSessionState.activeSpeakerVideo) { video ->
            value = video?.takeUnless { it.isOutgoing }?.attendeeName
        }
    }
}
