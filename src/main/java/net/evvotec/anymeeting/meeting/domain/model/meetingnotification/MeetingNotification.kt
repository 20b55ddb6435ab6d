/*
 * Holds one in-meeting toast. NotificationMapper.showNotification can also post it as a system
 * notification while the meeting screen is away. Because data is untyped, each consumer casts it
 * by type, and a payload of the wrong type gives null instead of failing. The arrays make the
 * generated equals compare by reference, so two notifications with the same array contents are
 * still unequal.
 */
package net.evvotec.anymeeting.meeting.domain.model.meetingnotification

import net.evvotec.anymeeting.extensions.ui.resources.StringObjectWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/**
 * One in-meeting notification (a toast over the meeting pages). [data] depends on the type: a
 * drawable id (VOLUME), [ChatNotificationData] (CHAT_MESSAGE), a join request payload
 * (JOIN_REQUEST) or a text (`String` / [StringWrapper]) for the others.
 * [clickableIds] are the view ids of the toast that react to a tap, [itemIdsToAnimate] the ones
 * animated when it appears.
 */
data class MeetingNotification(
    val type: Type,
    val data: Any? = null,
    val hasDismissButton: Boolean = false,
    val itemIdsToAnimate: Array<Int>? = null,
    val clickableIds: Array<Int>? = null,
) {
    /** The chat text carried for the chat screen: a chat message's text, else null. */
    val message: StringWrapper?
        get() = (data as? ChatNotificationData)?.message?.let { StringObjectWrapper(it) }

    /**
     * NotificationMapper gives CHAT_MESSAGE and JOIN_REQUEST their own notifications. Errors,
     * warnings and info texts each get one shared id. VOLUME and VIDEO_MODE stay on the screen
     * only.
     */
    enum class Type {
        VOLUME,
        VIDEO_MODE,
        CHAT_MESSAGE,
        JOIN_REQUEST,
        MESSAGE_TO_WAITING_ROOM,
        SECURITY_RESTRICTIONS,
        MUTE_STATE,
        ERROR,
        SCREENSHARE_INTERRUPTED_RECORDING,
    }
}
