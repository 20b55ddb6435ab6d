/*
 * Request body carrying a single required, non-null email field.
 */
package calendar.api

import com.google.gson.annotations.SerializedName

data class ConnectImpersonateRequest(
    @SerializedName("email")
    val email: String
)
