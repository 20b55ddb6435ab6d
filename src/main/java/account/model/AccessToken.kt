/*
 * Holds the token response parsed by Gson, mapping snake_case JSON keys such as id_token and
 * expires_in onto Kotlin properties; only accessToken is required.
 */
package account.model

import com.google.gson.annotations.SerializedName

data class AccessToken(
    @SerializedName("id_token") var idToken: String? = null,
    @SerializedName("access_token") var accessToken: String,
    @SerializedName("ipsToken") var ipsToken: String? = null,
    @SerializedName("ipsTokenTtl") var ipsTokenTtl: Long? = null,
    @SerializedName("refresh_token") var refreshToken: String? = null,
    @SerializedName("expires_in") var expiresIn: Long = 0,
    @SerializedName("token_type") var tokenType: String? = null
)
