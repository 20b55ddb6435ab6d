package app.meeting.data

import com.google.gson.annotations.SerializedName

/** The organizer of a meeting as the meeting lists send it. */
data class MeetingNameInfo(
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("email") val email: String?,
)
