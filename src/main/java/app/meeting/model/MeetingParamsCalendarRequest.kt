package app.meeting.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is optional and defaults to null. As a data class it gets equals and hashCode over
 * all four, attendees list included.
 */
data class MeetingParamsCalendarRequest(
    @field:b_2("externalEventId") private val externalEventId: String? = null,
    @field:b_2("startTime") private val startTime: String? = null,
    @field:b_2("endTime") private val endTime: String? = null,
    @field:b_2("attendees") private val attendees: List<MeetingParamsAttendeeRequest>? = null
)
