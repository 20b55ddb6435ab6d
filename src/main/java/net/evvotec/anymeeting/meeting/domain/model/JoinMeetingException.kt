package net.evvotec.anymeeting.meeting.domain.model

import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError

/**
 * A join that ended in [error], as the join screens route it (dialogs, field errors, lobby, lock
 * screen). The message is the meeting code the error names, if any; the alerts that act on the
 * meeting pass it on as their argument.
 */
class JoinMeetingException(val error: MeetingError) : Exception(error.meetingCode)
