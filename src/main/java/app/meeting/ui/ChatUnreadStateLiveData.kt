/*
 * One class serves two kinds of instance. A base instance is built from the history and the
 * undelivered list, stores the history, and is true when either list has entries. A channel
 * instance watches a base instance and the chat-enabled flag. It is true only when both are true
 * and the base's history holds a message of its channel, judged by whether respondId is set. The
 * companion functions take the instance as an argument, and the flag functions recompute from
 * current LiveData values instead of using the argument.
 */
package app.meeting.ui

import app.observers.DispatchObserver
import app.observers.CallbackObserver
import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import chat.model.ChatMessage

/**
 * Whether the chat has messages: from the message history, or, for one channel (0 = public,
 * 1 = private), from another unread state while chat is enabled.
 */
class ChatUnreadStateLiveData private constructor() : MediatorLiveData<Boolean>() {

    /**
     * Written only by onPrimaryListChanged; a channel instance reads its source's list, not its
     * own.
     */
    private var messages: List<Any> = emptyList()
    /**
     * Null on a base instance, which makes update do nothing there.
     */
    private var source: ChatUnreadStateLiveData? = null
    private var chatEnabled: LiveData<Boolean>? = null
    private var channel = 0

    constructor(chatMessages: LiveData<List<ChatMessage>>, undelivered: LiveData<out List<Any>>) : this() {
        addSource(chatMessages, ChangeObserverRouter(this, 18))
        addSource(undelivered, CallbackObserver(this, 18))
    }

    constructor(source: ChatUnreadStateLiveData, chatEnabled: LiveData<Boolean>, channel: Int) : this() {
        this.source = source
        this.chatEnabled = chatEnabled
        this.channel = channel
        // A change in either the source or the chat flag recomputes the value.
        addSource(source, CallbackObserver(this, 21))
        addSource(chatEnabled, DispatchObserver(this, 25))
    }

    private fun update() {
        val source = source ?: return
        // For channel 1, with chat enabled, a true source and one history message whose respondId
        // is set, the value is true. Channel 0 with the same history gives false, because it needs
        // a message whose respondId is null. Elements that are not ChatMessage never match, and an
        // unset chat flag counts as disabled.
        value = chatEnabled?.value == true && source.value == true &&
            source.messages.any { (it as? ChatMessage)?.let { m -> (m.respondId != null) == (channel == 1) } ?: false }
    }

    companion object {
        @JvmStatic
        fun onSecondaryListChanged(target: ChatUnreadStateLiveData, list: List<*>?) {
            // Uses the stored history, so an empty history plus one undelivered entry gives true;
            // a null list counts as empty.
            target.value = target.messages.isNotEmpty() || !list.isNullOrEmpty()
        }

        @JvmStatic
        fun onPrimaryFlagChanged(target: ChatUnreadStateLiveData, flag: Boolean) = target.update()

        @JvmStatic
        fun onPrimaryFlagUpdated(target: ChatUnreadStateLiveData, flag: Boolean) = target.update()

        @JvmStatic
        fun onSecondaryFlagChanged(target: ChatUnreadStateLiveData, available: Boolean) = target.update()

        @JvmStatic
        fun onSecondaryFlagUpdated(target: ChatUnreadStateLiveData, flag: Boolean) = target.update()

        @JvmStatic
        fun onPrimaryListChanged(target: ChatUnreadStateLiveData, list: List<Any>?) {
            // The list must be stored before the value changes, because a channel instance
            // observing this one reads messages when it recomputes; null becomes an empty list.
            target.messages = list.orEmpty()
            target.value = target.messages.isNotEmpty()
        }
    }
}
