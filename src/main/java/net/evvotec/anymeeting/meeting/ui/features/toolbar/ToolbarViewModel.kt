package net.evvotec.anymeeting.meeting.ui.features.toolbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ellanix.EllaNixState
import app.ellanix.MeetingSessionState
import app.lazy.ConsumableValue
import app.meeting.viewstate.GridModeIconState
import app.options.GridOption
import com.ascend.mobilemeetings.R
import kotlinx.coroutines.launch
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.extensions.livedata.isTrue
import net.evvotec.anymeeting.extensions.livedata.map
import net.evvotec.anymeeting.extensions.livedata.sendEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.meeting.data.model.RemoteConfig
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper

/**
 * View model of the meeting toolbar: which buttons it shows (lock for the host, recording while
 * recorded, the E2EE mark while encrypted), the connecting spinner, the lock state, the video
 * layout button and its options (grid, active talker, no video, driving mode), and the host's
 * recording-stop and E2EE-disable requests.
 */
class ToolbarViewModel(
    private val meetingSessionState: MeetingSessionState,
    private val ellaNixState: EllaNixState,
    private val conferenceDataMapper: ConferenceDataMapper,
) : ViewModel() {

    private val toolbarVisible = MutableLiveData(true)

    /** Driving mode is marked as new, where the remote configuration asks so, until it is picked once. */
    private val drivingModeSeen = MutableLiveData(!RemoteConfig.getBoolean(NEW_DRIVING_MODE_INDICATOR))

    private val isRecording: LiveData<Boolean> = meetingSessionState.isRecording

    private val isEncrypted: LiveData<Boolean> = ellaNixState.isEndToEndEncryptionEnabled

    private val isHost: LiveData<Boolean> = meetingSessionState.currentAttendee.map { meetingSessionState.isHost }

    val connectingVisible: LiveData<Boolean> =
        meetingSessionState.conferenceState.map { it == ConferenceState.CONNECTING }

    /** Ids of the toolbar's option buttons to show; none while the toolbar is hidden. */
    val shownOptions: LiveData<IntArray> = MediatorLiveData<IntArray>().apply {
        val update = {
            value = if (!toolbarVisible.isTrue()) {
                IntArray(0)
            } else {
                listOfNotNull(
                    R.id.e2eeIcon.takeIf { isEncrypted.isTrue() },
                    R.id.recordingAnimationView.takeIf { isRecording.isTrue() },
                    R.id.lock.takeIf { isHost.isTrue() },
                    R.id.audioSelector,
                    R.id.videoLayoutOptions,
                    R.id.openBackdrop
                ).toIntArray()
            }
        }
        addSource(toolbarVisible) { update() }
        addSource(isEncrypted) { update() }
        addSource(isRecording) { update() }
        addSource(isHost) { update() }
    }

    /** Only the host can lock or unlock the meeting. */
    val lockEnabled: LiveData<Boolean> = isHost

    val meetingLocked: LiveData<Boolean> = ellaNixState.isLocked

    val videoLayoutIcon: LiveData<GridModeIconState> = MediatorLiveData<GridModeIconState>().apply {
        val update = {
            value = GridModeIconState(iconOf(ellaNixState.videoMode.value), !drivingModeSeen.isTrue())
        }
        addSource(ellaNixState.videoMode) { update() }
        addSource(drivingModeSeen) { update() }
    }

    /** The video layout choices, the current one selected. */
    val mediaOptions: List<GridOption>
        get() {
            val current = ellaNixState.videoMode.value
            return VideoMode.values().map { mode ->
                GridOption(
                    icon = iconOf(mode),
                    text = StringResourceWrapper(labelOf(mode)),
                    contentDescription = StringResourceWrapper(labelOf(mode)),
                    isSelected = mode == current,
                    showNewOptionIndicator = mode == VideoMode.DRIVING && !drivingModeSeen.isTrue()
                )
            }
        }

    val alertMessages = MutableLiveData<ConsumableValue<AlertMessage>>()

    val disableE2eEvent = MutableLiveData<ConsumableValue<Boolean>>()

    /** The pager shows or hides the toolbar. */
    fun updateToolbarState(visible: Boolean) {
        if (toolbarVisible.value != visible) toolbarVisible.value = visible
    }

    fun onDrivingModeSelected() {
        drivingModeSeen.value = true
    }

    /** The host taps the recording mark: ask to confirm stopping the recording. */
    fun onRecordingClick() {
        if (meetingSessionState.isHost && isRecording.isTrue()) {
            alertMessages.sendEvent(conferenceDataMapper.createRecordingAlert())
        }
    }

    fun stopRecording() {
        viewModelScope.launch {
            runCatching { meetingSessionState.setRecording(false) }
                .onFailure { meetingSessionState.onError(it) }
        }
    }

    /** The host taps the E2EE mark: offer to turn encryption off. */
    fun onE2eeClick() {
        if (meetingSessionState.isHost && isEncrypted.isTrue()) {
            disableE2eEvent.sendEvent(true)
        }
    }

    fun toggleMeetingLock() {
        if (!meetingSessionState.isHost) return
        val locked = meetingLocked.isTrue()
        viewModelScope.launch {
            runCatching { ellaNixState.setMeetingLocked(!locked) }
                .onFailure { meetingSessionState.onError(it) }
        }
    }

    private fun iconOf(mode: VideoMode?): Int = when (mode) {
        VideoMode.GRID -> R.drawable.ic_mode_video_grid
        VideoMode.NO_VIDEO -> R.drawable.ic_mode_no_video
        VideoMode.DRIVING -> R.drawable.ic_mode_driving_mode
        VideoMode.ACTIVE_TALKER, null -> R.drawable.ic_mode_active_talker
    }

    private fun labelOf(mode: VideoMode): Int = when (mode) {
        VideoMode.GRID -> R.string.video_mode_grid
        VideoMode.NO_VIDEO -> R.string.video_mode_no_video
        VideoMode.DRIVING -> R.string.video_mode_driving
        VideoMode.ACTIVE_TALKER -> R.string.video_mode_active_talker
    }

    private companion object {
        const val NEW_DRIVING_MODE_INDICATOR = "isNewDrivingModeIndicatorEnabled"
    }
}
