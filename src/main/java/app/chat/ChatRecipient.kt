package app.chat

/**
 * Pairs an attendee id with the display name used for chat; an intent's extra carries it (the chat to open).
 */
data class ChatRecipient(
    val id: Long,
    val name: String
) : java.io.Serializable
