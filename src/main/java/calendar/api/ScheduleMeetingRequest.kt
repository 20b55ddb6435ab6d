/*
 * Request body for scheduling a meeting: title, start and end times as strings, attendee list,
 * description and password, all required and non-null.
 */
package calendar.api

import com.google.gson.annotations.SerializedName

data class ScheduleMeetingRequest(
    @SerializedName("title")
    val title: String,
    @SerializedName("startTime")
    val startTime: String,
    @SerializedName("endTime")
    val endTime: String,
    @SerializedName("attendees")
    val attendees: List<MeetingParticipant>,
    @SerializedName("description")
    val description: String,
    @SerializedName("password")
    val password: String
)
