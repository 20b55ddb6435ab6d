/*
 * Gson model carrying the state and code values of a calendar sign-up confirmation.
 */
package calendar.api

import com.google.gson.annotations.SerializedName

data class CalendarSignUpConfirmation(
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("code")
    val code: String? = null
)
