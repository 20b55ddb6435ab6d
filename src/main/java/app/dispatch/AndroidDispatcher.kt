package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base type of the main-thread dispatcher, a [MainCoroutineDispatcher] that also supports [Delay].
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
sealed class AndroidDispatcher : MainCoroutineDispatcher(), Delay
