/*
 * Holds no data; each constant is one state of local video sending.
 */
package app.meeting.attendee

/**
 * State of the local video stream: not sent, being started, sent, or paused. Only passed through
 * the meeting config interface so far.
 */
enum class VideoStreamState {
    STOPPED,
    STARTING,
    ACTIVE,
    PAUSED,
}
