/*
 * Mirrors the node's chat into state flows, all wired in startObserving, which must run before any
 * of them fills. The initial payload sets the private-chat flag, and send-chat events go to the
 * message list through a ChatMessagesCollector. The clear event empties that list, and typing
 * events replace the typing list. The two suspending actions only send requests and wait for them
 * to finish. Neither touches local state, which changes only when the node's events come back.
 */
package net.evvotec.anymeeting.janus.features.chat

import app.annotation.message.MeetingUpdateMessage
import app.annotation.message.SendChatMessage
import app.chat.AttendeesTypingArray
import app.chat.ChatMessage
import app.chat.ChatMessageToSend
import app.chat.TypingAttendant
import chat.IChatManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import meeting.controls.CallSettingsStore
import net.evvotec.anymeeting.janus.data.datasource.network.socket.NodeMessageFilter
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.datasource.network.socket.listenNodeEvent
import net.evvotec.anymeeting.janus.util.collectIn
import net.evvotec.anymeeting.janus.util.handleRequestErrors
import net.evvotec.anymeeting.meeting.domain.exceptions.RequestError

/**
 * The meeting chat on the node socket. The node hands every `send-chat` message to all the
 * attendees of the meeting, the sender too, so the list grows only from what the node sends;
 * `clear-meeting-chat-messages` empties it and `attendees-typing` says who is typing. The
 * messages of the current user ([currentUserProvider]'s e-mail) are marked as theirs.
 */
class ChatManager(
    private val socketConnection: SocketConnection,
    private val currentUserProvider: CallSettingsStore,
) : IChatManager {

    /**
     * Exposed outside only as a read-only StateFlow through messagesState.
     */
    private val messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    override val typingAttendants = MutableStateFlow<List<TypingAttendant>>(emptyList())
    override val privateChatEnabled = MutableStateFlow(false)

    override fun messagesState(): StateFlow<List<ChatMessage>> = messages

    override fun startObserving(scope: CoroutineScope) {
        // filterNotNull skips the payload until the node has sent it, so the flag stays false
        // until then.
        socketConnection.initialPayload.filterNotNull()
            .collectIn(scope) { privateChatEnabled.value = it.meetingPrivateChatEnabled }
        // One collector serves the whole observation. Each time, it receives the full next list,
        // not just the new message.
        val collector = ChatMessagesCollector<List<ChatMessage>>(this, currentUserProvider)
        socketConnection.listenNodeEvent<ChatMessage>(NodeMessageFilter("send-chat"))
            .collectIn(scope) { collector.emit(messages.value + it) }
        socketConnection.listenNodeEvent<String>(NodeMessageFilter("clear-meeting-chat-messages"))
            .collectIn(scope) { messages.value = emptyList() }
        socketConnection.listenNodeEvent<AttendeesTypingArray>(NodeMessageFilter("attendees-typing"))
            .collectIn(scope) { typingAttendants.value = it.attendeesTyping.values.toList() }
    }

    override suspend fun sendMessage(message: ChatMessageToSend) {
        // The message is not appended locally. It appears when the node's send-chat event reaches
        // the listener.
        socketConnection.sendRequest(SendChatMessage(message), true)
            .handleRequestErrors(socketConnection.errors(), RequestError.Type.USER_ACTION_FAILED)
            .collect()
    }

    override suspend fun clearMessages() {
        // Like sendMessage, this leaves the list as it is. The list empties only when
        // clear-meeting-chat-messages arrives.
        socketConnection.sendRequest(MeetingUpdateMessage(5), true)
            .handleRequestErrors(socketConnection.errors(), RequestError.Type.USER_ACTION_FAILED)
            .collect()
    }
}
