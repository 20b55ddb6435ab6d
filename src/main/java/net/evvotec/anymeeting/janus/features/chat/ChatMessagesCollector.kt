/*
 * Flags each incoming chat message as the current user's by comparing emails, then publishes the
 * list as the chat manager's messages state.
 */
package net.evvotec.anymeeting.janus.features.chat

import app.chat.ChatMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import meeting.controls.CallSettingsStore

internal class ChatMessagesCollector<T>(
    private val chatManager: ChatManager,
    private val currentUserProvider: CallSettingsStore
) : FlowCollector<T> {
    /**
     * The value must be a List, and its elements are not type-checked. Messages are changed in
     * place, then replace the state value wholesale.
     */
    override suspend fun emit(list: T) {
        @Suppress("UNCHECKED_CAST")
        val chatMessages = list as List<ChatMessage>
        chatMessages.forEach { chatMessage ->
            val currentUserEmail = currentUserProvider.getEmail()
            chatMessage.isUserMessage = chatMessage.email == currentUserEmail
        }
        @Suppress("UNCHECKED_CAST")
        (chatManager.messagesState() as MutableStateFlow<List<ChatMessage>>).value = chatMessages
    }
}
