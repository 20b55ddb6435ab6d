/*
 * Four connection states, from the first attempt through a dropped link.
 */
package app.meeting.attendee

/** The state of this attendee's connection to the meeting. */
enum class ConnectionStatus {
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTED,
}
