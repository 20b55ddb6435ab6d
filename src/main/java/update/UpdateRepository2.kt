/*
 * A single suspend check, awaited from a coroutine.
 */
package update

/**
 * The mandatory-update check: whether the service requires this app version to be updated before use.
 */
interface UpdateRepository2 {
    suspend fun isUpdateRequired(): Boolean
}
