package app.calendar.model

import app.meeting.model.MeetingInfo

/** A past meeting looked up again on the service by its code, as the live meeting it belongs to. */
data class ConvertedMeeting(val meeting: MeetingInfo?)
