/*
 * A single suspend call, so callers sign out from a coroutine.
 */
package settings

/**
 * The signed-in session as the debug settings see it: switching the environment signs the user out first. The
 * object behind it is the app's `AuthInteractor`.
 */
interface SessionInteractor {
    suspend fun logout()
}
