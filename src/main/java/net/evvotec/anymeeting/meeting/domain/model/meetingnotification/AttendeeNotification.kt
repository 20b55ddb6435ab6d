/*
 * Passes an attendee event on to the notification UI. The name is a StringWrapper, so it is
 * resolved against a Context only when it is shown, and it may be null.
 */
package net.evvotec.anymeeting.meeting.domain.model.meetingnotification

import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/**
 * An attendee event worth telling the user (someone joined or left, a message was or was not
 * sent, a join request was declined), with the attendee's shown name.
 */
data class AttendeeNotification(
    val type: Type,
    val name: StringWrapper?,
    val email: String?,
    val isPhoneUser: Boolean,
) {
    /**
     * What happened to the attendee or to the user's message.
     */
    enum class Type {
        ATTENDEE_LEFT,
        ATTENDEE_JOINED,
        MESSAGE_SENT,
        MESSAGE_SEND_FAILED,
        JOIN_DECLINED,
    }
}
