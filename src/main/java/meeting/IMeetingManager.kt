package meeting

import kotlinx.coroutines.CoroutineScope

/**
 * A manager of the meeting graph (media, attendees, chat, settings, ...). The meeting manager
 * hands every manager the whole list once ([setDependencies]), so each can take the flows it
 * needs from the others, then starts them ([startObserving]) in the meeting's scope.
 */
interface IMeetingManager {
    /** Takes what this manager needs from the other managers. */
    fun setDependencies(list: List<IMeetingManager>) {}

    /** Starts observing the sockets and the other managers in [scope]. */
    fun startObserving(scope: CoroutineScope) {}
}
