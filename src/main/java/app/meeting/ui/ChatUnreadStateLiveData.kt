package app.meeting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import chat.model.ChatMessage

/**
 * Whether the chat has messages: from the message history, or, for one channel (0 = public,
 * 1 = private), from another unread state while chat is enabled.
 */
class ChatUnreadStateLiveData private constructor() : MediatorLiveData<Boolean>() {

    private var messages: List<Any> = emptyList()

    constructor(chatMessages: LiveData<List<ChatMessage>>, undelivered: LiveData<out List<Any>>) : this() {
        addSource(chatMessages) { onPrimaryListChanged(this, it) }
        addSource(undelivered) { list ->
            value = messages.isNotEmpty() || !list.isNullOrEmpty()
        }
    }

    constructor(source: ChatUnreadStateLiveData, chatEnabled: LiveData<Boolean>, channel: Int) : this() {
        val update = {
            value = chatEnabled.value == true && source.value == true &&
                source.messages.any { (it as? ChatMessage)?.let { m -> (m.respondId != null) == (channel == 1) } ?: false }
        }
        addSource(source) { update() }
        addSource(chatEnabled) { update() }
    }

    companion object {
        @JvmStatic
        fun onPrimaryListChanged(target: ChatUnreadStateLiveData, list: List<Any>?) {
            target.messages = list.orEmpty()
            target.value = target.messages.isNotEmpty()
        }
    }
}
