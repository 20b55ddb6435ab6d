/*
 * Carries only the kind of a failed in-meeting request, with no message or cause, so screens
 * branch on the type alone.
 */
package net.evvotec.anymeeting.meeting.domain.exceptions

/**
 * A request to the meeting server, sent on the user's behalf during a meeting, that failed;
 * [type] tells the screens how to react.
 */
class RequestError(val type: Type) {

    /**
     * The kinds of failed request the screens tell apart.
     */
    enum class Type {
        USER_ACTION_FAILED,
        KEY_VALIDATION,
        UNKNOWN,
    }
}
