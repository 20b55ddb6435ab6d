package net.evvotec.anymeeting.meeting.ui.features.screensharein

import org.webrtc.EglBase
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ellanix.MeetingSessionState
import net.evvotec.anymeeting.extensions.livedata.mapLiveData
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper
import videostate.VideoData

/**
 * One incoming screen share page: the shared screen's video, the sharer's name, and whether the
 * feed is switching (no frames to show yet).
 */
class ScreenShareInViewModel(
    meetingSessionState: MeetingSessionState,
    private val conferenceDataMapper: ConferenceDataMapper,
    val eglProvider: EglBase
) : ViewModel() {

    var screenId: Long = 0L
        private set

    var page: Int = 0
        private set

    private val screenShare = meetingSessionState.screenShareVideo

    /** The shared screen as the video view draws it. */
    val videoData: LiveData<VideoData?> = screenShare.mapLiveData { video ->
        video?.let {
            VideoData(
                id = it.attendeeId,
                attendeeName = it.attendeeName.orEmpty(),
                avatarUrl = it.avatarUrl.orEmpty(),
                isOutgoing = it.isOutgoing,
                videoSync = it.videoSink,
                isConnected = it.isConnected,
                isFeedSwitching = it.isFeedSwitching,
                frameSize = it.frameSize,
                isFrontFacing = it.isFrontFacing
            )
        }
    }

    /** The sharer's name. */
    val screenInInfo: LiveData<String> = screenShare.mapLiveData { it?.attendeeName.orEmpty() }

    /** True while the share has no live frames (not connected yet, or switching feeds). */
    val sharingState: LiveData<Boolean> = screenShare.mapLiveData { it == null || !it.isConnected }

    /** True when the feed switches, so the view waits for a new first frame. */
    val feedSwitching: LiveData<Boolean> = screenShare.mapLiveData { it?.isFeedSwitching == true }

    fun loadArguments(arguments: Bundle?) {
        screenId = arguments?.getLong(ScreenShareInFragment.ARG_SCREEN_ID) ?: 0L
        page = arguments?.getInt(ScreenShareInFragment.ARG_PAGE) ?: 0
    }
}
