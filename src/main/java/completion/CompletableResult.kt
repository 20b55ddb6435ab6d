/*
 * Passes one nullable string from a callback to a coroutine suspended in await.
 */
package completion

import kotlinx.coroutines.CompletableDeferred

/** A one-shot result handed to a callback: the first complete() wins; cancel() drops a waiter. */
class CompletableResult {
    private val deferred = CompletableDeferred<String?>()

    fun complete(value: String?) {
        deferred.complete(value)
    }

    fun cancel() {
        // Once cancelled, await throws CancellationException and complete has no effect.
        deferred.cancel()
    }

    suspend fun await(): String? = deferred.await()
}
