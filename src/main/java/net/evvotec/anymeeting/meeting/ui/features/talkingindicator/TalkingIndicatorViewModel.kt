package net.evvotec.anymeeting.meeting.ui.features.talkingindicator

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ellanix.MeetingSessionState
import net.evvotec.anymeeting.extensions.livedata.map
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee

/**
 * Who is talking now: the other attendees whose microphone reports speech, in the order of the
 * attendee list (empty when nobody, or only this user, is talking).
 */
class TalkingIndicatorViewModel(
    meetingSessionState: MeetingSessionState
) : ViewModel() {

    val talkingAttendees: LiveData<List<Attendee>> = meetingSessionState.attendees.map { attendees ->
        attendees.orEmpty().filter { it.isTalking && !it.isCurrentUser }
    }
}
