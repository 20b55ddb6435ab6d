package net.evvotec.anymeeting.meeting.domain.model.conference

import java.io.Serializable

/**
 * What the user gave to join a meeting: the code (or link), name, email and an optional password,
 * plus the host key and audio-only choice a deep link may carry. Serializable so the lobby can keep
 * it in its saved state.
 */
data class MeetingJoinData(
    val meetingCode: String,
    val displayName: String?,
    val email: String?,
    val password: String?,
    val isPasswordOptional: Boolean = false,
    val audioOnly: Boolean = false,
    val hostKey: String? = null,
) : Serializable
