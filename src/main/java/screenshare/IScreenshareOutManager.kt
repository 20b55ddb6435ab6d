package screenshare

import android.content.Intent
import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager

/** Sharing the own screen: started with the screen capture permission result, stopped. */
interface IScreenshareOutManager : IMeetingManager {
    val isScreenSharing: StateFlow<Boolean>

    fun startScreenShare(data: Intent, withAudio: Boolean)

    fun stopScreenShare()
}
