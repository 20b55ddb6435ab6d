package app.calendar.model

import com.google.gson.annotations.SerializedName

/** Whether the user's cloud calendar is kept in sync with the app (sent to the calendar service). */
data class CalendarSyncSettings(@SerializedName("enabled") val enabled: Boolean)
