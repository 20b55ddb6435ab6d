package app.meeting.state

/**
 * What this attendee may do in the meeting now (the host's security settings as they apply to
 * this user) and whether the meeting is still connecting. The chat, notes, attendee list and
 * screen-share screens enable their controls from it.
 */
data class MeetingState(
    val canMuteOthers: Boolean,
    val canUnmuteAudio: Boolean,
    val canUnmuteWebcam: Boolean,
    val canShareScreenOrVideo: Boolean,
    val canUseChat: Boolean,
    val canUseNotes: Boolean,
    val canUsePrivateChat: Boolean,
    val isConnecting: Boolean,
)
