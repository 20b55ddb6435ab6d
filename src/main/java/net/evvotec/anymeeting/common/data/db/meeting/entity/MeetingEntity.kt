package net.evvotec.anymeeting.common.data.db.meeting.entity

/**
 * One cached scheduled meeting, a row of the `meetings` table of
 * [net.evvotec.anymeeting.common.data.db.meeting.MeetingsDatabase]; [id] is the calendar event id, or the meeting
 * link for meetings without one. [attendees] is the attendee list as JSON.
 */
data class MeetingEntity(
    val id: String,
    val meetingUrl: String?,
    val startTime: Long,
    val endTime: Long,
    val isPhoneCall: Boolean,
    val title: String,
    val shortcut: String?,
    val organizerName: String?,
    val meetingPassword: String?,
    val meetingCode: String?,
    val duration: Long,
    val externalId: String?,
    val externalEmail: String?,
    val externalMeetingType: String?,
    val attendees: String?,
    val isStarted: Boolean,
    val isOrganiser: Boolean,
)
