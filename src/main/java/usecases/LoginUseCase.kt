/*
 * Runs two login paths that end in the same storeAccount step. The web path needs getStsLoginUrl
 * first: it creates a PKCE verifier, keeps it in the preferences and returns the authorize URL.
 * After the redirect, loginWithStsToken trades the code and that verifier for identity tokens,
 * clears the verifier, then trades the identity access token for an API token. The password path
 * gets the API token in one call. storeAccount loads the profile with that token, finds the
 * matching Android account and hands it the token; runLogin turns every thrown exception into a
 * failed LoginResult.
 */
package usecases

import account.model.AccessToken
import account.model.UserInfoData
import android.net.Uri
import android.util.Base64
import app.auth.LoginResult as AuthAccount
import app.auth.Token
import auth.LoginResult
import java.security.MessageDigest
import java.security.SecureRandom
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import net.evvotec.anymeeting.data.datasource.rest.FirebirdApi
import net.evvotec.anymeeting.data.datasource.rest.StsApi
import net.evvotec.anymeeting.data.repository.auth.AccountRepository
import net.evvotec.anymeeting.ui.model.auth.LoginError

/**
 * Signs the user in and stores the account: the identity server's web login (authorize page with PKCE, the
 * code it redirects with exchanged at `connect/token`, the identity token exchanged for the API token at
 * `/ststoken`) or the legacy password grant (`/usertoken`); then the host profile (`/api/host`) names the
 * Android account that keeps the token.
 */
class LoginUseCase(
    private val firebirdApi: FirebirdApi,
    private val stsApi: StsApi,
    private val accountRepository: AccountRepository,
    private val prefsStorage: PrefsStorage,
    private val stsUrl: String
) {

    /** Forgets the PKCE verifier of an unfinished web login, so each login screen starts a new one. */
    fun resetSession() {
        prefsStorage.storeString(PrefsStorage.PREF_CODE_VERIFIER, null)
    }

    /** True when the app's account is already there: the login screen has nothing to do. */
    fun canRegister(): Boolean = accountRepository.getCurrentAccount() != null

    /** The identity server's authorize page for [email], with a new PKCE challenge whose verifier is kept. */
    fun getStsLoginUrl(email: String): String {
        // 32 random bytes encode to a 43-character base64url string: 256 bits at 6 bits per
        // character, rounded up.
        val verifier = ByteArray(32).also { SecureRandom().nextBytes(it) }.base64Url()
        // Kept in preferences so it survives the trip to the browser; calling this again replaces
        // it, so a code from an earlier authorize page no longer matches.
        prefsStorage.storeString(PrefsStorage.PREF_CODE_VERIFIER, verifier)
        // The challenge is the base64url form of the SHA-256 of the verifier's bytes, which is
        // what the S256 method declares.
        val challenge = MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()).base64Url()
        return Uri.parse(stsUrl).buildUpon()
            .appendEncodedPath("connect/authorize")
            .appendQueryParameter("client_id", STS_CLIENT_ID)
            .appendQueryParameter("redirect_uri", STS_REDIRECT_URL)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", STS_SCOPE)
            .appendQueryParameter("code_challenge", challenge)
            .appendQueryParameter("code_challenge_method", "S256")
            .appendQueryParameter("login_hint", email)
            .appendQueryParameter("acr_values", STS_ACR_VALUES)
            .build()
            .toString()
    }

    /** Legacy login: the password grant gives the API token directly. */
    suspend fun loginWithPassword(email: String, password: String): LoginResult<AuthAccount> = runLogin {
        val apiToken = firebirdApi.getApiToken("password", email, password)
        storeAccount(apiToken, null)
    }

    /**
     * Web login: [token] is the authorization code the identity server redirected with for [username]; it becomes
     * the identity tokens, and the identity access token becomes the API token.
     */
    suspend fun loginWithStsToken(username: String, token: String): LoginResult<AuthAccount> = runLogin {
        // With no stored verifier, an empty string is sent, and the server decides the outcome.
        val verifier = prefsStorage.getString(PrefsStorage.PREF_CODE_VERIFIER).orEmpty()
        val stsToken = stsApi.getAccessToken(
            "authorization_code", token, STS_REDIRECT_URL, STS_SCOPE, verifier, STS_ACR_VALUES
        )
        // Reached only after a successful exchange; if getAccessToken throws, the verifier stays
        // stored.
        resetSession()
        val apiToken = firebirdApi.getApiToken("sts_token", stsToken.accessToken)
        storeAccount(apiToken, stsToken)
    }

    private suspend fun storeAccount(apiToken: AccessToken, stsToken: AccessToken?): AuthAccount {
        val tokenType = apiToken.tokenType ?: "Bearer"
        // The header value joins type and token, for example "Bearer abc".
        val user = firebirdApi.getUserInfo("$tokenType ${apiToken.accessToken}")
        // Looks up the account by the profile's e-mail, else accepts the current account only when
        // its name equals that e-mail. Otherwise LoginError is thrown, which runLogin returns as a
        // failed result.
        val account = accountRepository.getAccountByName(user.email)
            ?: accountRepository.getCurrentAccount()?.takeIf { it.name == user.email }
            ?: throw LoginError(LoginError.Type.UNKNOWN, IllegalStateException("The account could not be created"))
        // Refresh and id tokens come only from the web login and are null after a password login.
        // The expiry is now plus expiresIn seconds in milliseconds: 3600 gives now + 3,600,000.
        accountRepository.getAccountFor(
            Token(
                tokenType,
                apiToken.accessToken,
                stsToken?.refreshToken,
                stsToken?.idToken,
                System.currentTimeMillis() + apiToken.expiresIn * 1000
            )
        )
        return AuthAccount(account.name, account.type, apiToken.accessToken, TOKEN_TYPE)
    }

    /**
     * Being inline lets the block call suspend functions, because it runs inside the suspending
     * caller.
     */
    private inline fun runLogin(block: () -> AuthAccount): LoginResult<AuthAccount> = try {
        LoginResult(block())
    } catch (e: Exception) {
        LoginResult(e)
    }

    /**
     * URL_SAFE uses '-' and '_', and the other flags drop '=' padding and line breaks, as PKCE
     * values and URL parameters need.
     */
    private fun ByteArray.base64Url(): String =
        Base64.encodeToString(this, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    companion object {
        // The same constant goes into the authorize URL and the code exchange, which must carry
        // equal redirect values.
        const val STS_REDIRECT_URL = "ascendmeeting://ststoken"
        const val STS_CLIENT_ID = "ascendmeeting.mobile"
        const val STS_SCOPE = "openid profile email offline_access"
        const val STS_ACR_VALUES = "tenant:meetings"
        const val TOKEN_TYPE = "com.ascend.mobilemeetings.hostpilot"
    }
}
