package net.evvotec.anymeeting.meeting.ui.features.videoout

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ellanix.EllaNixState
import app.ellanix.MeetingSessionState
import net.evvotec.anymeeting.extensions.livedata.map
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper
import org.webrtc.EglBase
import videostate.VideoData

/**
 * View model of the own video preview shown while choosing a video filter (virtual background):
 * the own camera video it renders with the shared EGL base.
 */
class PreviewVideoViewModel(
    private val meetingSessionState: MeetingSessionState,
    private val ellaNixState: EllaNixState,
    private val conferenceDataMapper: ConferenceDataMapper,
    val eglBase: EglBase,
) : ViewModel() {

    val localVideo: LiveData<VideoData?> = meetingSessionState.localVideo.map {
        conferenceDataMapper.mapToVideoData(it, true)
    }
}
