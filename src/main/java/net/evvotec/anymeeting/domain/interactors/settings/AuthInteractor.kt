package net.evvotec.anymeeting.domain.interactors.settings

import android.accounts.AccountManager

import net.evvotec.anymeeting.meeting.api.IUserInfoProvider

import settings.JoinZentaLin

/**
 * The signed-in state of the app's Android account (type `com.ascend.mobilemeetings`); the screens
 * get it under the names their view models use, and the meeting and join features get it as their
 * user info.
 */
class AuthInteractor(
    private val accountManager: AccountManager
) : JoinZentaLin, IUserInfoProvider {

    /**
     * Signed in while the app's account exists; without permission to read accounts this reads as
     * signed out.
     */
    fun isLoggedIn(): Boolean {
        return try {
            accountManager.getAccountsByType("com.ascend.mobilemeetings").isNotEmpty()
        } catch (e: SecurityException) {
            e.printStackTrace()
            false
        }
    }
}
