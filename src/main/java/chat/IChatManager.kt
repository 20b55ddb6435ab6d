/*
 * Contract for a meeting's chat. StateFlows carry the current messages, typing attendants and
 * private-chat flag to collectors, and suspending calls send or clear messages.
 */
package chat

import app.chat.ChatMessage
import app.chat.ChatMessageToSend
import app.chat.TypingAttendant
import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager

/**
 * The meeting chat on the node socket: the messages, who is typing, whether private chat is
 * allowed, and sending and clearing.
 */
interface IChatManager : IMeetingManager {
    fun messagesState(): StateFlow<List<ChatMessage>>

    val typingAttendants: StateFlow<List<TypingAttendant>>
    val privateChatEnabled: StateFlow<Boolean>

    suspend fun sendMessage(message: ChatMessageToSend)

    suspend fun clearMessages()
}
