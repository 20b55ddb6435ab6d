/*
 * Gson model of an update check result; isMandatory holds only when type equals "mandatory"
 * exactly.
 */
package account.model

import com.google.gson.annotations.SerializedName

data class UpdateInfo(
    @SerializedName("updateAvailable") var updateAvailable: Boolean = false,
    @SerializedName("type") var type: String? = null
) {
    val isMandatory: Boolean
        get() = type == "mandatory"
}
