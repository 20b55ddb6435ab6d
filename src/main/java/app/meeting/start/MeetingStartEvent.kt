package app.meeting.start

import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError

/**
 * Progress of a join or start request: whether it is still under way, whether an error is being
 * shown for it, and that error if one stopped it.
 */
data class MeetingStartEvent(
    val isJoining: Boolean,
    val isErrorShown: Boolean,
    val error: MeetingError?,
)
