/*
 * An immutable snapshot of one attendee: identity, role, and live media and connection flags.
 * Because it is a data class, two snapshots are equal only when every field matches, so any flag
 * change produces a new, unequal value. The name property only forwards displayName, and isLocked
 * always answers false.
 */
package net.evvotec.anymeeting.meeting.domain.model.attendee

/**
 * One attendee of the meeting as the screens show it (built from the node socket's attendant by
 * `AttendeeMapper`).
 */
data class Attendee(
    val id: String,
    val omwId: String?,
    val email: String?,
    val displayName: String?,
    val avatarUrl: String?,
    val type: Type,
    val isCurrentUser: Boolean,
    val canWatchMedia: Boolean,
    val hasVideo: Boolean,
    val isTalking: Boolean,
    val isTrusted: Boolean,
    val isExternal: Boolean,
    val isSelfMuted: Boolean,
    val isBroadcastingVideo: Boolean,
    val isVideoMuted: Boolean,
    val isPhoneUser: Boolean,
    val isMobileAppUser: Boolean,
    val isConnected: Boolean,
    val supportsPrivateMessages: Boolean,
    val screenShareType: ScreenShareType?,
    /** Whether the attendee may unmute; null when the meeting does not say. */
    val canSpeak: Boolean? = null,
) {
    /** The name shown for the attendee. */
    val name: String?
        get() = displayName

    /**
     * Whether the attendee's share may not be interrupted by another share. The meeting reports no
     * such lock for an attendee, so none is locked.
     */
    fun isLocked(): Boolean = false

    /**
     * The attendee's role: host, presenter or plain attendee.
     */
    enum class Type {
        HOST,
        PRESENTER,
        ATTENDEE,
    }
}
