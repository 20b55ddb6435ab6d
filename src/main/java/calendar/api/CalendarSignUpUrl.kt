/*
 * Gson model whose url property is read from the JSON key connectionUrl.
 */
package calendar.api

import com.google.gson.annotations.SerializedName

data class CalendarSignUpUrl(
    @SerializedName("connectionUrl")
    val url: String? = null
)
