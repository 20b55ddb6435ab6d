package net.evvotec.anymeeting.meeting.ui.features.pip

import android.app.PictureInPictureParams
import org.webrtc.EglBase
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ellanix.EllaNixState
import app.ellanix.MeetingSessionState
import net.evvotec.anymeeting.extensions.livedata.mapLiveData
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper
import meeting.viewmodel.PictureInPictureLiveData
import videostate.VideoData

/**
 * The picture-in-picture window: the active speaker's video, the own video, and whether the
 * meeting holds this user in the waiting room.
 */
class PipViewModel(
    meetingSessionState: MeetingSessionState,
    private val ellaNixState: EllaNixState,
    private val conferenceDataMapper: ConferenceDataMapper,
    val eglBase: EglBase
) : ViewModel() {

    val incomingVideo: LiveData<VideoData?> =
        meetingSessionState.activeSpeakerVideo.mapLiveData { it?.toVideoData() }

    val outgoingVideo: LiveData<VideoData?> =
        meetingSessionState.localVideo.mapLiveData { it?.toVideoData() }

    /** The placeholder shows when nobody else sends video. */
    val incomingPlaceholderVisible: LiveData<Boolean> =
        meetingSessionState.activeSpeakerVideo.mapLiveData { it == null || it.isOutgoing }

    /** Mapped to a live data of its own: the params' live data adds isWaiting too, and a source is added once. */
    val isOnHold: LiveData<Boolean> = ellaNixState.isWaiting().mapLiveData { it }

    /** The window's picture-in-picture parameters, kept in step with the meeting's state. */
    val pipParams: LiveData<PictureInPictureParams> =
        PictureInPictureLiveData(ellaNixState, isOnHold, conferenceDataMapper)

    private fun app.meeting.attendee.VideoData.toVideoData() = VideoData(
        id = attendeeId,
        attendeeName = attendeeName.orEmpty(),
        avatarUrl = avatarUrl.orEmpty(),
        isOutgoing = isOutgoing,
        videoSync = videoSink,
        isConnected = isConnected,
        isFeedSwitching = isFeedSwitching,
        frameSize = frameSize,
        isFrontFacing = isFrontFacing
    )
}
