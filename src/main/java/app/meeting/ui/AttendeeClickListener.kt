/*
 * Single-method callback that the chat history calls when a name is tapped.
 */
package app.meeting.ui

import app.chat.ChatRecipient

/**
 * A tap on an attendee's name in the chat history; null stands for "everyone".
 */
interface AttendeeClickListener {
    fun onAttendeeClick(recipient: ChatRecipient?)
}
