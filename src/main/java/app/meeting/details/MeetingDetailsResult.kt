package app.meeting.details

import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo

/**
 * A past meeting's details as loaded: attendees, recording link ([content]), notes HTML ([note]) and the server's
 * visibility strings of the recording ([primaryVisibility]) and the notes ([secondaryVisibility]).
 */
data class MeetingDetailsResult(
    val attendees: Set<AttendeeInfo>,
    val content: String?,
    val note: String?,
    val primaryVisibility: String?,
    val secondaryVisibility: String?,
)
