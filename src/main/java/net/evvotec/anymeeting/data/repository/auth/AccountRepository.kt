/*
 * Keeps the device account of one fixed type in step with the token store and exposes the login
 * state as LiveData. currentAccount is read from AccountManager at construction and changes only
 * when an account is added or removed here. loggedInState maps it to whether an account exists.
 * Tokens are converted by copying the same five fields between Token and ApplicationToken.
 */
package net.evvotec.anymeeting.data.repository.auth

import app.account.AccountRepository2
import android.accounts.Account
import android.accounts.AccountManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.Token
import util.CalendarHelper
import net.evvotec.anymeeting.common.data.model.auth.ApplicationToken
import net.evvotec.anymeeting.extensions.livedata.mapLiveData
import net.evvotec.logger.LoggerFactory
import auth.token.TokenStore

class AccountRepository constructor(
    private val accountManager: AccountManager,
    private val tokenStorage: TokenStore,
    private val calendarHelper: CalendarHelper
) : AccountRepository2 {

    private val logger = LoggerFactory.createLogger("AccountRepository", "Auth")
    /**
     * postValue delivers on the main thread later, so loggedInState observers may briefly see the
     * old state.
     */
    private val currentAccount = MutableLiveData<Account?>(getCurrentAccount())
    private val loggedInState = currentAccount.mapLiveData { it != null }

    override fun fetchAccount(): Token? {
        return tokenStorage.getToken()
            ?.let {
                Token(it.tokenType, it.accessToken, it.refreshToken, it.idToken, it.expireDate)
            }
    }

    override fun getAccountFor(token: Token): Account? {
        tokenStorage.saveToken(
            ApplicationToken(token.tokenType, token.accessToken, token.refreshToken, token.idToken, token.expireDate)
        )
        // Saving the token creates no account; this returns whichever one already exists.
        return getCurrentAccount()
    }

    override fun getAccountByName(userName: String): Account? {
        logger.d("createAccount $userName")
        val account = Account(userName, "com.ascend.mobilemeetings")
        // A false result, as when the account already exists, returns null and leaves
        // currentAccount unchanged.
        return if (accountManager.addAccountExplicitly(account, null, null)) {
            currentAccount.postValue(account)
            account
        } else {
            null
        }
    }

    override fun loadAccountSettings(): Boolean {
        logger.d("deleteCurrentAccount")
        tokenStorage.removeToken()

        // Stays true when no account exists, so clearing only the token counts as success.
        var result = true

        try {
            getCurrentAccount()
                ?.let {
                    result = accountManager.removeAccountExplicitly(it)
                }

            if (result) {
                currentAccount.postValue(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }

        return result
    }

    override fun getCurrentAccount(): Account? {
        logger.d("getCurrentAccount com.ascend.mobilemeetings")

        return try {
            // Only the first account of this type is used; none yields null.
            accountManager.getAccountsByType("com.ascend.mobilemeetings").firstOrNull()
        } catch (e: SecurityException) {
            e.printStackTrace()
            null
        }
    }

    override fun isLoggedIn(): LiveData<Boolean> {
        return loggedInState
    }
}
