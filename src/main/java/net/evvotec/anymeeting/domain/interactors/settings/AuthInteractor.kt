/*
 * Reads the signed-in state from AccountManager and AccountRepository and serves it through four
 * interfaces, so screens, settings, join and meeting code all share one source. The e-mail comes
 * from the account name, and the display name comes from the stored UserInfoData, which is used
 * only when its e-mail matches. logout first calls the identity server through the StsApi provider
 * and then always finishes locally.
 */
package net.evvotec.anymeeting.domain.interactors.settings

import android.accounts.AccountManager
import androidx.lifecycle.LiveData
import app.meeting.model.UserInfoData
import auth.token.TokenStore
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import javax.inject.Provider
import net.evvotec.anymeeting.data.datasource.rest.StsApi
import net.evvotec.anymeeting.data.repository.auth.AccountRepository
import net.evvotec.logger.LoggerFactory

import net.evvotec.anymeeting.meeting.api.IUserInfoProvider

import settings.JoinZentaLin
import settings.SessionInteractor
import settings.SettingsAuthInteractor

/**
 * The signed-in state of the app's Android account (type `com.ascend.mobilemeetings`); the screens
 * get it under the names their view models use, and the meeting and join features get it as their
 * user info (the name from the profile the home screen stores in the user preferences). Signing
 * out ends the identity server's session and removes the account with its token. The identity server's API is made
 * when signing out, for the address in effect then (the app is made before a server setting that the start command
 * and the tests give).
 */
class AuthInteractor(
    private val accountManager: AccountManager,
    private val accountRepository: AccountRepository,
    private val tokenStore: TokenStore,
    private val stsApi: Provider<StsApi>,
    private val userPrefs: PrefsStorage
) : JoinZentaLin, IUserInfoProvider, SettingsAuthInteractor, SessionInteractor {

    private val logger = LoggerFactory.createLogger("AuthInteractor", "Auth")

    /**
     * Signed in while the app's account exists; without permission to read accounts this reads as
     * signed out.
     */
    override fun isLoggedIn(): Boolean {
        // Catching here keeps callers such as getUserEmail from crashing when the accounts
        // permission is missing.
        return try {
            accountManager.getAccountsByType("com.ascend.mobilemeetings").isNotEmpty()
        } catch (e: SecurityException) {
            e.printStackTrace()
            false
        }
    }

    /** The signed-in account's name, which is the user's e-mail (the login names the account so). */
    override fun getUserEmail(): String? = if (isLoggedIn()) accountRepository.getCurrentAccount()?.name else null

    /** The signed-in user's name, as the stored profile of the same account gives it. */
    override fun getUserName(): String? = getUserEmail()?.let { email ->
        userPrefs.getJsonData(PrefsStorage.PREF_USER_INFO, UserInfoData::class.java)
            ?.takeIf { it.email.equals(email, ignoreCase = true) }?.name
    }

    /** Whether the app's account already exists (the system's "add account" allows one). */
    fun hasAccount(): Boolean = accountRepository.getCurrentAccount() != null

    /** The signed-in state, updated on login and logout. */
    fun getAuthState(): LiveData<Boolean> = accountRepository.isLoggedIn()

    /**
     * Revokes the refresh token and ends the session at the identity server (a failure there is only logged: the
     * user is signed out locally all the same), then removes the account and its token.
     */
    override suspend fun logout() {
        // Read once, so both server calls use the same stored token; with no token, both calls are
        // skipped.
        val token = tokenStore.getToken()
        try {
            // A missing or blank refresh token skips the revoke, and stsApi.get() runs only when
            // there is a token to send.
            token?.refreshToken?.takeIf { it.isNotBlank() }?.let { refreshToken ->
                stsApi.get().revokeToken(refreshToken, "refresh_token")
            }
            // Runs only if the revoke did not throw, because one exception skips straight to the
            // catch.
            token?.idToken?.takeIf { it.isNotBlank() }?.let { idToken ->
                stsApi.get().endSession(idToken)
            }
        } catch (e: Exception) {
            // Only the message is logged, and the method goes on to the local step either way.
            logger.e("Identity server logout failed: $e")
        }
        // Reached on every path, whether the server calls succeeded, failed or were skipped.
        accountRepository.loadAccountSettings()
    }
}
