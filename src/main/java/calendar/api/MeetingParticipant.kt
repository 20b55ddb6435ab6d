/*
 * Gson model of a meeting attendee, with name and email both required.
 */
package calendar.api

import com.google.gson.annotations.SerializedName

data class MeetingParticipant(
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String
)
