/*
 * Observers read the current share feed at once from the StateFlow; a null value means there is no
 * video to show.
 */
package screenshare

import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager
import video.config.VideoConnectionInfo

/** The screen another attendee shares: its feed subscribed while the share runs. */
interface IScreenshareInManager : IMeetingManager {
    val screenShareVideo: StateFlow<VideoConnectionInfo?>
}
