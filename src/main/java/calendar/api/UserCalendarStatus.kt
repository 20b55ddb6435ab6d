/*
 * Gson model of a user's calendar link: the connected email, the provider and its sync status,
 * each possibly missing.
 */
package calendar.api

import com.google.gson.annotations.SerializedName

data class UserCalendarStatus(
    @SerializedName("calendarEmail")
    val calendarEmail: String? = null,
    @SerializedName("calendarProvider")
    val calendarProvider: String? = null,
    @SerializedName("externalAccountSyncStatus")
    val externalAccountSyncStatus: String? = null
)
