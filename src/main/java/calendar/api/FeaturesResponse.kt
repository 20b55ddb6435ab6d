/*
 * Gson wrapper for a possibly absent list of features.
 */
package calendar.api

import com.google.gson.annotations.SerializedName

data class FeaturesResponse(
    @SerializedName("features")
    val features: List<Feature>? = null
) {
    /**
     * Returns the first feature typed exactly "CalendarIntegration", or null if the list is null
     * or lacks one.
     */
    fun findCalendarIntegration(): Feature? {
        return features?.find { it.type == "CalendarIntegration" }
    }
}
