/*
 * Two constants only, so there is no separate state between taking the audio and ending it.
 */
package net.evvotec.anymeeting.meeting.domain.model.conference

/**
 * The state of the meeting's audio call as the call connection sees it: ACTIVE while the meeting
 * holds the audio (receivers registered, communication mode on), DISCONNECTED once it ended.
 */
enum class CallState {
    ACTIVE,
    DISCONNECTED,
}
