package video

import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.model.peer.PauseReason
import video.config.VideoConnectionInfo

/** The other attendees' videos: subscribed from their feeds, the active talker among them. */
interface IVideoInManager : IMeetingManager {
    val videos: StateFlow<List<VideoConnectionInfo>>

    /** The attendee id of the active talker; null when nobody qualifies. */
    val activeTalker: StateFlow<String?>

    val activeSpeakerVideo: StateFlow<VideoConnectionInfo?>

    /** Turns the active talker choice on (active talker layout) or off. */
    fun setActiveTalkerEnabled(enabled: Boolean)

    /** Subscribes only to the feeds of [feedIds] (the visible page); null subscribes to all. */
    fun setVisibleFeeds(feedIds: List<Long>?)

    fun setPaused(paused: Boolean, reason: PauseReason)
}
