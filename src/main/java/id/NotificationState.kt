package id

import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState

/**
 * What the meeting's foreground notification shows: the conference state, the meeting title and
 * whether the own microphone is muted and the camera on (which mute / unmute actions it offers).
 */
data class NotificationState(
    val conferenceState: ConferenceState,
    val meetingTitle: String? = null,
    val isMicMuted: Boolean = false,
    val isCameraEnabled: Boolean = false,
)
