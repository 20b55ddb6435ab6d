/*
 * A plain enum without behaviour. NONE comes first and covers a status that the info does not
 * give.
 */
package net.evvotec.anymeeting.meeting.domain.model.conference

/**
 * Where a meeting stands before joining, as the meeting REST info says (`MeetingInfoMapper`):
 * locked, not started, running, completed, archived, or unknown.
 */
enum class MeetingStatus {
    NONE,
    LOCKED,
    NOT_STARTED,
    ACTIVE,
    COMPLETED,
    ARCHIVED,
}
