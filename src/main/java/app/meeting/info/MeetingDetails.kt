package app.meeting.info

/** What the meeting screens show about the current meeting: its title, code and host. */
data class MeetingDetails(
    val meetingCode: String,
    val title: String?,
    val hostDisplayName: String?,
)
