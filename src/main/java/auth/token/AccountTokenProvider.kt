/*
 * Supplies the API token to ITokenProvider callers by reading the TokenStore. The normal path may
 * get the store's cached copy. The forced path empties that cache first, so the read goes back to
 * the account.
 */
package auth.token

import net.evvotec.anymeeting.common.data.auth.ITokenProvider
import net.evvotec.anymeeting.common.data.model.auth.ApplicationToken

/**
 * Hands the API interceptors the token kept in the [TokenStore]. A forced refresh drops the
 * in-memory copy and reads the account again; renewing the token at the identity server comes with
 * login.
 */
class AccountTokenProvider(private val tokenStore: TokenStore) : ITokenProvider {

    override fun getRefreshedApiToken(): ApplicationToken? = tokenStore.getToken()

    override fun forceRefreshedApiToken(): ApplicationToken? {
        tokenStore.clearCache()
        return tokenStore.getToken()
    }
}
