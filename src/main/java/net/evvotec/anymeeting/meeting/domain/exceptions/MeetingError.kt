package net.evvotec.anymeeting.meeting.domain.exceptions

import java.io.Serializable

/**
 * Why starting, joining or loading a meeting failed, as the screens tell the user. It travels in
 * LiveData events and in navigation arguments ("join_error"), so it is [Serializable].
 *
 * @param type the kind of failure
 * @param meetingCode the meeting the error is about, where the server names it
 */
class MeetingError @JvmOverloads constructor(
    val type: Type,
    val meetingCode: String? = null,
) : Serializable {

    /**
     * The kinds of failure the app tells apart.
     */
    enum class Type {
        NOT_HOSTING,
        NOT_STARTED,
        NOT_FOUND,
        NO_INTERNET,
        WRONG_MEETING_URL,
        WRONG_MEETING_CODE,
        SECURED_MEETING,
        SECURED_MEETING_PASSWORD_INVALID,
        EMAIL_INVALID,
        EMAIL_LOGGED_IN,
        LOCKED_LOBBY,
        LOCKED_AND_DECLINED,
        NOT_AUTHORIZED,
        ALREADY_STARTED,
        SERVER_ERROR,
        MCU_MEETING,
    }
}
