/*
 * Describes a failed start, join or load as one kind plus the meeting code the server named. The
 * user's join input is attached afterwards through the mutable joinData. The @JvmOverloads
 * constructor gives Java callers a one-argument form with no code. Alerts read each kind by its
 * position, so the order of Type is part of its contract.
 */
package net.evvotec.anymeeting.meeting.domain.exceptions

import java.io.Serializable
import net.evvotec.anymeeting.meeting.domain.model.conference.MeetingJoinData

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
     * What the user gave for the join that failed, so a retry (lobby, password, the host's alerts)
     * can reuse it; the join screen fills it in when the error comes back for its join.
     */
    var joinData: MeetingJoinData? = null

    /**
     * The kinds of failure the app tells apart. The order matters: the join screen's alerts
     * (`MeetingLinkParser.toAlertMessage`) go by the position of each kind.
     */
    enum class Type {
        /**
         * Position 0. Inserting or removing a kind before EMAIL_LOGGED_IN shifts the position of
         * every later kind, and so changes the alert each one is shown with.
         */
        NOT_HOSTING,
        NOT_STARTED,
        NOT_FOUND,
        NO_INTERNET,
        WRONG_MEETING_URL,
        WRONG_MEETING_CODE,
        SECURED_MEETING,
        /** The meeting is over. */
        MEETING_COMPLETED,
        /** The host removed the user from the meeting. */
        KICKED_BY_HOST,
        /** The host ended the meeting for everyone. */
        FINISHED_BY_HOST,
        /** The meeting is archived. */
        MEETING_ARCHIVED,
        SECURED_MEETING_PASSWORD_INVALID,
        LOCKED_AND_DECLINED,
        LOCKED_LOBBY,
        /** The meeting is locked and takes no join requests. */
        MEETING_LOCKED,
        /** The meeting has no free seat. */
        MEETING_FULL,
        NOT_AUTHORIZED,
        /** The host is hosting another meeting already. */
        ALREADY_HOSTING,
        /** The host's meeting is running already (a start is answered 302); the host can enter it. */
        ALREADY_STARTED,
        /** Produced by nothing; it keeps the later kinds at the positions the alerts read. */
        MEETING_IN_PROGRESS,
        SERVER_ERROR,
        MCU_MEETING,
        EMAIL_INVALID,
        /** A link to a password-protected meeting that is not valid. */
        SECURED_WRONG_URL,
        /**
         * This is the last kind; new kinds go after it so the others keep their positions.
         */
        EMAIL_LOGGED_IN,
    }
}
