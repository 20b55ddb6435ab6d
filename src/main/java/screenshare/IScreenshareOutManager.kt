/*
 * A StateFlow publishes whether this device's share runs, so observers always see the latest
 * value, while start and stop change it through the implementation.
 */
package screenshare

import android.content.Intent
import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager

/** Sharing the own screen: started with the screen capture permission result, stopped. */
interface IScreenshareOutManager : IMeetingManager {
    val isScreenSharing: StateFlow<Boolean>

    /** A primary share takes the place of another attendee's running share; another one is added beside it. */
    fun startScreenShare(data: Intent, isPrimary: Boolean)

    fun stopScreenShare()
}
