/*
 * Rebuilds media-option lists from the meeting facade's LiveData. Each list from getMediaOptions
 * is its own MediatorLiveData over the same eight sources, but all of them share one mapper. Any
 * source change runs applyStates, which changes the mapper's options in place, and the list then
 * publishes fresh copies, so observers never hold the objects being changed. applyStates must run
 * before copyOptions, or the copies carry stale flags.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.ellanix.EllaNixState
import app.meeting.state.MeetingState
import app.options.MediaOption
import attendee.RecordingStatus
import janus.settings.MeetingSecuritySettings
import net.evvotec.anymeeting.janus.data.model.settings.BandwidthLimitMode
import net.evvotec.anymeeting.meeting.ui.features.common.media.ListTransformFunction
import net.evvotec.anymeeting.meeting.ui.features.common.media.model.MediaOptionsMapper

/**
 * Keeps the media options in step with the meeting: whenever the meeting state, the security
 * settings, the microphone, the camera, the screen share, the lock, the recording or the bandwidth
 * mode changes, the states are applied to the mapper's options again and each list asked for with
 * [getMediaOptions] is published anew (copies of the visible ones, in the order of the ids asked for).
 *
 * Level-3 support and multicast viewing, which the mapper's updates can take into account, are not
 * known to the meeting facade; they are passed as false.
 */
class MediaOptionsMediator(
    private val mediaOptionsMapper: MediaOptionsMapper,
    private val conferenceController: EllaNixState
) {

    private val meetingState: LiveData<MeetingState> = conferenceController.getMeetingState()
    private val securitySettings: LiveData<MeetingSecuritySettings> = conferenceController.getSecuritySettings()
    private val microphoneMuted: LiveData<Boolean> = conferenceController.isAudioMuted()
    private val cameraEnabled: LiveData<Boolean> = conferenceController.isVideoSharing()
    private val screenSharing: LiveData<Boolean> = conferenceController.isScreenShareEnabled()
    private val meetingLocked: LiveData<Boolean> = conferenceController.isLocked()
    private val recording: LiveData<Boolean> = conferenceController.getRecordingState()
    private val bandwidthLimitMode: LiveData<BandwidthLimitMode> = conferenceController.getBandwidthLimitMode()

    /**
     * Every getMediaOptions result observes all of these; a change to any one reruns every update,
     * not only the one it concerns.
     */
    private val sources: List<LiveData<*>> = listOf(
        meetingState, securitySettings, microphoneMuted, cameraEnabled,
        screenSharing, meetingLocked, recording, bandwidthLimitMode
    )

    /** The visible options with the given ids, in that order, updated whenever the meeting changes. */
    fun getMediaOptions(ids: List<Int>): LiveData<List<MediaOption>> {
        val result = MediatorLiveData<List<MediaOption>>()
        // Ignores the value it is handed: the options are read from the mapper after applyStates
        // has run.
        val setter: (Any?) -> Unit = { result.value = copyOptions() }
        sources.forEach { source ->
            result.addSource(source) { value -> observeMediaOptions(setter, this, value) }
        }
        // Applied and published once now so the list has a value before any source emits. When the
        // result becomes active, each source that already holds a value triggers another pass.
        applyStates()
        result.value = copyOptions()
        @Suppress("UNCHECKED_CAST")
        return ListTransformFunction<Any, LiveData<List<MediaOption>>>(result as LiveData<Any>).apply(ids)
    }

    /** The latest meeting state, or null while the meeting has none yet. */
    fun getConferenceState(): MeetingState? = meetingState.value

    /** Outgoing video is off for the bandwidth: the meeting runs audio-only. */
    fun isOutgoingVideoDisabled(): Boolean = bandwidthLimitMode.value?.forbidVideos() == true

    /**
     * Copies are taken because the mapper's updates change the same option objects on every pass.
     */
    private fun copyOptions(): List<MediaOption> = mediaOptionsMapper.options.map { it.copy() }

    private fun applyStates() {
        // May be null before the meeting has a state; the settings then fall back to
        // securitySettings. Example: state null, settings null, not host gives canUnmuteAudio
        // true, canUnmuteWebcam true and canShareScreenOrVideo false; with isHost true, sharing
        // becomes true.
        val state = meetingState.value
        // Read on each pass rather than observed, so a change of host shows up with the next
        // source change.
        val isHost = conferenceController.isHost()
        // The host may do everything; the mapper's updates read the permissions from the settings.
        val settings = MeetingSecuritySettings(
            canUnmuteAudio = state?.canUnmuteAudio ?: securitySettings.value?.canUnmuteAudio ?: true,
            canUnmuteWebcam = state?.canUnmuteWebcam ?: securitySettings.value?.canUnmuteWebcam ?: true,
            canShareScreenOrVideo = state?.canShareScreenOrVideo
                ?: (isHost || securitySettings.value?.canShareScreenOrVideo == true)
        )
        // A null recording value counts as not recording; both the status and the flag below come
        // from this one value.
        val isRecording = recording.value == true
        // The microphone counts as on unless muted is true, so a muted state not yet known shows
        // as unmuted.
        mediaOptionsMapper.updateMicState(microphoneMuted.value != true, settings, false, false)
        mediaOptionsMapper.updateVideoState(cameraEnabled.value == true, settings, false, false)
        // Sharing may start once the meeting has a state; audio-only mode asks first (view model).
        mediaOptionsMapper.updateScreenShareState(state != null, settings, screenSharing.value == true)
        mediaOptionsMapper.updateLockState(meetingLocked.value == true, isHost)
        mediaOptionsMapper.updateRecordingState(
            isHost,
            if (isRecording) RecordingStatus.RECORDING else RecordingStatus.NONE,
            isRecording,
            false
        )
        mediaOptionsMapper.updateReportState()
    }

    companion object {
        /**
         * One of the mediator's sources changed ([value] is only the trigger): the states are
         * applied again and [setter] publishes the options.
         */
        @JvmStatic
        fun observeMediaOptions(setter: (Any?) -> Unit, mediator: MediaOptionsMediator, value: Any?) {
            // applyStates must come first, because setter publishes copies of the mapper's
            // options, which this call has just updated.
            mediator.applyStates()
            setter(value)
        }
    }
}
