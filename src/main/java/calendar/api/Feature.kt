/*
 * Gson model of one typed feature toggle; enabled defaults to false when constructed without it.
 */
package calendar.api

import com.google.gson.annotations.SerializedName

data class Feature(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("enabled")
    val enabled: Boolean? = false
)
