package net.evvotec.anymeeting.meeting.domain.model.meetingnotification

/**
 * The chat message shown in a CHAT_MESSAGE notification: who sent it, the text, and whether it was
 * sent privately to this user (a reply then goes to [senderId] only).
 */
data class ChatNotificationData(
    val senderId: Long?,
    val senderName: String,
    val avatarUrl: String?,
    val message: String?,
    val isPrivate: Boolean,
)
