/*
 * Contract for reading, saving (null allowed), removing and invalidating the account token, and
 * for dropping its in-memory cache.
 */
package auth.token

import net.evvotec.anymeeting.common.data.model.auth.ApplicationToken

/**
 * Where the API token of the signed-in account is kept (see [AccountTokenStore]).
 */
interface TokenStore {
    fun getToken(): ApplicationToken?

    fun saveToken(token: ApplicationToken?)

    fun removeToken()

    fun invalidateToken()

    fun clearCache()
}
