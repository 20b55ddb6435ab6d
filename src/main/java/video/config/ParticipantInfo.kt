package video.config

/**
 * Plain holder of one participant's identity; roomId and avatarUrl may be null, as alid (the
 * attendee login id) is when the login gave none.
 */
class ParticipantInfo(
	val isGuest: Boolean,
	val roomId: Long?,
	val attendeeId: Long,
	val userEmail: String,
	val displayName: String,
	val timestamp: Long,
	val avatarUrl: String?,
	val alid: Long? = null,
)
