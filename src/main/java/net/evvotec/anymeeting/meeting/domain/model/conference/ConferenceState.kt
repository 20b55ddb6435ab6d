/*
 * A plain enum. MeetingHostViewModel closes the screen only on CLOSED. NotificationMapper picks
 * its text by CONNECTING and ENDING and shows the in-meeting text for every other state.
 */
package net.evvotec.anymeeting.meeting.domain.model.conference

/**
 * The life of one conference as the meeting screens and the connection service see it
 * (mapped from the signalling layer's meeting state by `MeetingStateMapper`).
 */
enum class ConferenceState {
    IDLE,
    CONNECTING,
    CONNECTED,
    ENDING,
    ERROR,
    CLOSED,
}
