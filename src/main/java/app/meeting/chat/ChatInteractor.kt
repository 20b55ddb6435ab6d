/*
 * Contract between the chat screens and the meeting's chat state. Reads are exposed as LiveData
 * that observers follow. Sending, typing notices and clearing are suspend calls, so callers run
 * them in a coroutine.
 */
package app.meeting.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.ChatRecipient
import app.chat.TypingAttendant
import app.lazy.ConsumableValue
import chat.model.ChatMessage
import chat.model.UndeliveredChatMessage

/**
 * The in-meeting chat as the screens and the connection service see it: the message history, the
 * chosen recipient (null = everyone), typing attendees, and sending. Implemented by
 * [MeetingChatViewModel2] over the meeting repository.
 */
interface ChatInteractor {

    fun getChatMessages(): LiveData<List<ChatMessage>>

    /**
     * Messages not yet confirmed as sent, kept apart from the history.
     */
    fun getUndeliveredMessages(): LiveData<List<UndeliveredChatMessage>>

    fun getTypingEvents(): LiveData<List<TypingAttendant>>

    /** The recipient private messages go to; null means everyone. */
    fun getSelectedRecipient(): LiveData<ChatRecipient?>

    /** Whether chat is enabled in the meeting. */
    fun getActiveFlag(): LiveData<Boolean>

    /** List position the chat screen scrolls to. */
    fun getMessageResourceEvent(): MutableLiveData<ConsumableValue<Int>>

    /**
     * Passing null selects everyone, the same meaning getSelectedRecipient gives to null.
     */
    fun selectRecipient(recipient: ChatRecipient?)

    /** Tells the recipient (or everyone) that this user is typing. */
    suspend fun notifyTyping()

    /**
     * A null recipient addresses everyone; the recipient is passed in explicitly, not read from
     * the current selection.
     */
    suspend fun sendMessage(message: String, recipient: ChatRecipient?)

    /** A reply typed in the chat notification. */
    suspend fun sendReply(message: String, recipient: ChatRecipient?)

    /** Removes the chat history for everyone (host only). */
    suspend fun clearHistory()

    /** Marks the messages up to [date] as read. */
    fun markRead(date: Long)
}
