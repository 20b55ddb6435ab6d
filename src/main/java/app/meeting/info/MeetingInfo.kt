package app.meeting.info

import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo

/**
 * What the host's history tells about one past meeting: who attended, the recording link, the notes (HTML) and
 * the server's visibility status strings of the recording and the notes.
 */
data class MeetingInfo(
    val attendees: Collection<AttendeeInfo>,
    val recordingUrl: String?,
    val notes: String?,
    val recordingStatus: String?,
    val notesStatus: String?,
)
