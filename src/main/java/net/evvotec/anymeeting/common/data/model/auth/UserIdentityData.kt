package net.evvotec.anymeeting.common.data.model.auth

import com.google.gson.annotations.SerializedName

/** The account and user identities of the signed-in user (`GET /api/v1/user/_me`). */
data class UserIdentityData(
    @SerializedName("accountIdentity") val accountIdentity: String?,
    @SerializedName("userIdentity") val userIdentity: String?,
)
