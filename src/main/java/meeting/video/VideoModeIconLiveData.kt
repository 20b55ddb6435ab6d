/*
 * Produces the icon state for the video-mode button, recomputing it from the current video mode
 * and the driving-mode flag. The constructor sets an initial value before it registers both
 * sources. After that, updateIcon rebuilds the whole state each time it runs.
 */
package meeting.video

import net.evvotec.anymeeting.meeting.ui.features.notes.DispatchingObserver
import app.meeting.viewstate.ForwardingObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.ascend.mobilemeetings.R

import app.meeting.viewstate.GridModeIconState

import net.evvotec.anymeeting.extensions.livedata.isTrue
import net.evvotec.anymeeting.meeting.data.model.RemoteConfig
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode

class VideoModeIconLiveData(
    videoMode: LiveData<VideoMode>,
    private val drivingModeFlag: LiveData<Boolean>
) : MediatorLiveData<GridModeIconState>() {
    /**
     * Kept as a field so that updateIcon can read the latest mode.
     */
    private val videoModeSource: LiveData<VideoMode> = videoMode

    /**
     * Assigning value here goes through LiveData.setValue, so the object must be constructed on
     * the main thread.
     */
    init {
        updateIcon()

        addSource(videoModeSource, ForwardingObserver(this, 12))
        addSource(drivingModeFlag, DispatchingObserver(this, 16))
    }

    /**
     * A null or unlisted mode falls back to the grid icon; for example, ACTIVE_TALKER yields
     * ic_mode_active_talker.
     */
    fun updateIcon() {
        val icon = when (videoModeSource.value) {
            VideoMode.DRIVING -> R.drawable.ic_mode_driving_mode
            VideoMode.NO_VIDEO -> R.drawable.ic_mode_no_video
            VideoMode.ACTIVE_TALKER -> R.drawable.ic_mode_active_talker
            else -> R.drawable.ic_mode_video_grid
        }
        // The flag is true only when driving mode does not report true and the remote config
        // switch is on.
        value = GridModeIconState(icon,
            !drivingModeFlag.isTrue() &&
                    RemoteConfig.getBoolean("isNewDrivingModeIndicatorEnabled"))
    }
    /**
     * Rebuilds the full state, not just the icon, so the indicator flag is refreshed too.
     */
    fun onVideoModeChanged() {
        updateIcon()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
