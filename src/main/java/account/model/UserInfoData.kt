/*
 * Gson model of the signed-in user's profile: identity, conference numbers and PINs, image and
 * shortcut links, plus an optional nested subscription block.
 */
package account.model

import com.google.gson.annotations.SerializedName

/**
 * Only name and email lack defaults, so Kotlin callers must supply them; every other field may be
 * absent and stays null.
 */
data class UserInfoData(
    @SerializedName("guid") var guid: String? = null,
    @SerializedName("name") var name: String,
    @SerializedName("email") var email: String,
    @SerializedName("phoneConfUser") var phoneConfUser: Long? = null,
    @SerializedName("phoneConfCompanyID") var phoneConfCompanyID: Long? = null,
    @SerializedName("analyticsUserKey") var analyticsUserKey: Long? = null,
    @SerializedName("numberFree") var numberFree: String? = null,
    @SerializedName("numberToll") var numberToll: String? = null,
    @SerializedName("presenterPIN") var presenterPIN: String? = null,
    @SerializedName("attendeePIN") var attendeePIN: String? = null,
    @SerializedName("shortcutURL") var shortcutURL: String? = null,
    @SerializedName("imageURL") var imageURL: String? = null,
    @SerializedName("extended") var extended: ExtendedUserInfo? = null,
    @SerializedName("sfuEnabled") var sfuEnabled: Boolean? = null
) {
    /**
     * Read from the "extended" key; both the plan name and the price may be missing.
     */
    data class ExtendedUserInfo(
        @SerializedName("subscriptionPlanName") var subscriptionPlanName: String? = null,
        @SerializedName("subscriptionPrice") var subscriptionPrice: Double? = null
    )
}
