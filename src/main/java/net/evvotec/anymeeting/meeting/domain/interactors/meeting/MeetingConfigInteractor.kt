/*
 * Gives the meeting screens the meeting's controls and observable state, forwarding almost every
 * call to the meeting repository, the call audio router or the settings store. Its own state is
 * small. A scope runs setLayout's suspending call. A LiveData holds the mute-prompt flag, seeded
 * from stored settings. A MediatorLiveData recomputes the user's permissions whenever the security
 * settings, connection state or attendee list change. An observer reapplies the saved microphone
 * volume on connect. The user's choices are written to the settings store before they reach the
 * repository, so getMeetingConfig and the connect observer read them back. onCleared cancels the
 * scope.
 */
package net.evvotec.anymeeting.meeting.domain.interactors.meeting

import android.content.Intent
import android.net.Uri
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.attendee.model.AttendeeJoinRequest
import app.call.CallAudioRouter
import app.ellanix.EllaNixState
import app.lazy.ConsumableValue
import app.meeting.attendee.MeetingJoinInfo
import app.meeting.attendee.VideoStreamState
import app.meeting.layout.LayoutMode
import app.meeting.state.MeetingState
import janus.settings.E2eeState
import janus.settings.FeatureList
import janus.settings.JoinBeforeHostState
import janus.settings.MeetingConfiguration
import janus.settings.MeetingSecuritySettings
import janus.settings.MultiShareConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import meeting.controls.CallSettingsStore
import meeting.controls.MeetingRepository
import meeting.settings.MeetingSettings
import net.evvotec.anymeeting.common.data.model.CallRatingData
import net.evvotec.anymeeting.janus.data.model.errors.EndingMeetingReason
import net.evvotec.anymeeting.janus.data.model.meeting.VideoCodecType
import net.evvotec.anymeeting.janus.data.model.node.message.notes.data.NotesRecipient
import net.evvotec.anymeeting.janus.data.model.peer.PauseReason
import net.evvotec.anymeeting.janus.data.model.settings.BandwidthLimitMode
import net.evvotec.anymeeting.janus.data.model.settings.DenoiseLevel
import net.evvotec.anymeeting.janus.data.model.settings.VideoQuality
import net.evvotec.anymeeting.meeting.domain.hardware.AudioDevice
import net.evvotec.anymeeting.meeting.domain.hardware.AudioDeviceType
import net.evvotec.anymeeting.meeting.domain.model.annotation.AnnotationState
import net.evvotec.anymeeting.meeting.domain.model.annotation.DrawEvent
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode

/**
 * The meeting's settings and controls as the meeting screens see them ([EllaNixState]): camera,
 * microphone, audio route, screen share, video mode and quality, the host's security settings,
 * lock, encryption, chat and notes, the host's echo-loop detection. Each member reads or acts
 * through the meeting repository; the audio route goes through the call audio router, and the
 * user's own choices (noise suppression, mute prompts, volume) are kept in the meeting settings of
 * the settings store.
 */
class MeetingConfigInteractor(
    private val callAudioRouter: CallAudioRouter,
    private val repository: MeetingRepository,
    private val settingsStore: CallSettingsStore,
) : EllaNixState {

    /** Runs the repository's suspending calls that the plain commands start. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Read afresh from the store on every access, so a value written through
     * settingsStore.meetingSettings is what the next read returns; a cached copy would go stale.
     */
    private val settings: MeetingSettings
        get() = settingsStore.meetingSettings

    /**
     * Seeded once from the stored playPrompt at construction. After that it changes only through
     * applyMeetingConfig and setMuteAudioPromptEnabled, not through other writes to the store.
     */
    private val muteAudioPromptEnabled = MutableLiveData(settings.playPrompt)

    /** When the meeting screen last reported its time; nothing reads it back yet. */
    private var timestamp = 0L

    /**
     * Any change in the three sources rebuilds the whole MeetingState from the repository's
     * current values, not just from the value that changed. meetingStateOf reads nothing from the
     * attendee list, so that source only triggers a recompute. A MediatorLiveData listens to its
     * sources only while it has an active observer, so it holds no value until one attaches and a
     * source emits.
     */
    private val meetingState = MediatorLiveData<MeetingState>().apply {
        addSource(repository.securitySettings) { value = meetingStateOf() }
        addSource(repository.conferenceState) { value = meetingStateOf() }
        addSource(repository.attendees) { value = meetingStateOf() }
    }

    /**
     * A volume of 0 or less counts as none chosen and leaves the repository's volume alone. For
     * example, a saved 70 is applied each time conferenceState emits CONNECTED, while a saved 0 is
     * never applied here.
     */
    init {
        // The volume last chosen is the one in use from the meeting's start (none chosen: the meeting's own, full).
        repository.conferenceState.observeForever { state ->
            if (state == ConferenceState.CONNECTED && settings.micVolume > 0) repository.setMicrophoneVolume(settings.micVolume)
        }
    }

    /** What this user may do now: the host may do everything, the others what the host's settings allow. */
    private fun meetingStateOf(): MeetingState {
        // Until the server's settings arrive, a default-constructed MeetingSecuritySettings
        // decides what a non-host may do.
        val security = repository.securitySettings.value ?: MeetingSecuritySettings()
        // The host gets every permission whatever the settings say; for example, with canUseChat
        // false a host still gets canUseChat true. isConnecting is true only in the CONNECTING
        // state.
        val host = repository.isHost
        return MeetingState(
            canMuteOthers = host || security.canMuteOthers,
            canUnmuteAudio = host || security.canUnmuteAudio,
            canUnmuteWebcam = host || security.canUnmuteWebcam,
            canShareScreenOrVideo = host || security.canShareScreenOrVideo,
            canUseChat = host || security.canUseChat,
            canUseNotes = host || security.canUseNotes,
            canUsePrivateChat = host || security.canUseMeetingPrivateChat,
            isConnecting = repository.conferenceState.value == ConferenceState.CONNECTING,
        )
    }

    /** A rate of zero or less leaves no room for video: the meeting goes audio-only. */
    override fun setMaxBitrate(bitrate: Int) = repository.setAudioOnlyMode(bitrate <= 0)

    override fun isScreenShareEnabled(): LiveData<Boolean> = repository.isScreenSharing

    override fun getActiveAudioDevice(): AudioDevice? = callAudioRouter.selectedDevice

    /**
     * Unpauses audio with reason USER, the same call that joinAudio makes.
     */
    override suspend fun resumeAudio() = repository.setAudioPaused(false, PauseReason.USER)

    override fun getDenoiseLevel(): LiveData<DenoiseLevel> = repository.denoiseLevel

    override fun isVideoSharing(): LiveData<Boolean> = repository.isCameraEnabled

    override fun setCaptionsVisible(visible: Boolean) = repository.setCaptionsEnabled(visible)

    /** The screen's size changed: the shared screen is captured at the new size. */
    override suspend fun setVideoResolution(size: Size) = repository.updateScreenShareSize(size)

    /**
     * Returns the settings object typed as Any, so callers have to cast it.
     */
    override fun loadSettings(): Any = settings

    /**
     * A null attendee list counts as 0 participants.
     */
    override fun getParticipantCount(): LiveData<Int> = repository.attendees.map { it?.size ?: 0 }

    /**
     * Reads the current value once; a null (not yet known) value counts as off. isScreenSharing,
     * isRecording and isInWaitingRoom follow the same rule.
     */
    override fun isCameraOn(): Boolean = repository.isCameraEnabled.value == true

    /** The share's choice ("Replace", or no other share running, against "Add another") is its primary flag. */
    override suspend fun startScreenCapture(projectionIntent: Intent, isPrimary: Boolean) =
        repository.startScreenShare(projectionIntent, isPrimary)

    override fun setDenoiseLevel(denoiseLevel: DenoiseLevel) = repository.setDenoiseLevel(denoiseLevel)

    override fun setHandRaised(raised: Boolean) = repository.setHandRaised(raised)

    override fun getConnectionState(): LiveData<E2eeState> = repository.e2eeState

    override fun getMeetingState(): LiveData<MeetingState> = meetingState

    /**
     * The name is stored for later use and also sent to the current meeting. renameParticipant, by
     * contrast, goes only to the repository's changeDisplayName.
     */
    override fun setDisplayName(name: String) {
        settingsStore.setDisplayName(name)
        repository.setDisplayName(name)
    }

    override fun reconnect() = repository.restartMedia()

    override fun isScreenSharing(): Boolean = repository.isScreenSharing.value == true

    /**
     * Inverted: mute true turns the camera off. setVideoEnabled and setCameraEnabled take the
     * plain enabled flag instead.
     */
    override suspend fun setVideoMute(mute: Boolean) = repository.setCameraEnabled(!mute)

    override fun setVideoEnabled(enabled: Boolean) = repository.setCameraEnabled(enabled)

    /** Switches between the front and the back camera. */
    override suspend fun toggleCamera() = repository.switchCamera()

    override suspend fun getMeetingInfo(): MultiShareConfig = repository.getMultiShareConfig()

    /** Mutes or unmutes the microphone; null turns it the other way. */
    override suspend fun setAudioMuted(muted: Boolean?): Any {
        // Null means toggle. When the current mute state is true the result is false (unmute);
        // when it is false or null the result is true (mute).
        repository.setMicrophoneMuted(muted ?: (repository.isMicrophoneMuted.value != true))
        // Returns Unit as Any to match the interface's return type; stopScreenShare does the same.
        return Unit
    }

    /** The most attendees an encrypted meeting can hold; no limit when the server names none. */
    override fun getMaxParticipants(): Int = repository.e2eeAvailability.value?.limit ?: Int.MAX_VALUE

    override fun isRecording(): Boolean = repository.isRecording.value == true

    override fun getRecordingState(): LiveData<Boolean> = repository.isRecording

    /**
     * Performs the same toggle as setAudioMuted(null).
     */
    override suspend fun toggleAudio() = repository.setMicrophoneMuted(repository.isMicrophoneMuted.value != true)

    override fun getVideoQuality(): LiveData<VideoQuality> = repository.videoQuality

    /** The host mutes everyone, or unmutes every other attendee. */
    override suspend fun setMuteAll(mute: Boolean) {
        // Muting is a single repository call. Unmuting instead sends one call for each attendee in
        // the list at this moment, other than the current user. Attendees who join meanwhile are
        // not covered, and a null or empty list sends nothing.
        if (mute) {
            repository.muteAll()
        } else {
            repository.attendees.value.orEmpty()
                .filter { !it.isCurrentUser }
                .forEach { repository.unmuteAttendee(it.id) }
        }
    }

    override fun isAudioActive(): LiveData<Boolean> = repository.isAudioConnected

    override fun getBandwidthLimit(): LiveData<BandwidthLimitMode> = repository.downloadBandwidthLimitMode

    override fun setLayout(layoutMode: LayoutMode) {
        // Launched on the interactor's Main scope because setVideoMode suspends and this method
        // does not. VideoMode.valueOf(layoutMode.name) needs every LayoutMode to have a VideoMode
        // of the same name; otherwise valueOf throws inside the launched coroutine.
        scope.launch { repository.setVideoMode(VideoMode.valueOf(layoutMode.name)) }
    }

    override fun getVideoMode(): LiveData<VideoMode> = repository.videoMode

    /** A background filter (blur or image) is applied to the camera. */
    override fun isProcessingVideo(): LiveData<Boolean> = repository.isBlurEnabled

    /** Keeps the user's choices in the meeting settings and applies them to the meeting. */
    override fun applyMeetingConfig(meetingConfig: MeetingConfiguration) {
        // settings is a getter, so this local val keeps all four edits on one object, which is
        // then written back as a whole.
        val settings = settings
        settings.videoQualityWifi = meetingConfig.videoQualityWifi
        settings.videoQualityCellular = meetingConfig.videoQualityCellular
        settings.playPrompt = meetingConfig.playMutePrompts
        settings.micVolume = meetingConfig.micVolume
        settingsStore.meetingSettings = settings
        settingsStore.setVideoFilter(meetingConfig.filter)
        // Keeps the LiveData that the screens observe in step with the stored flag.
        muteAudioPromptEnabled.value = meetingConfig.playMutePrompts
        // The live meeting is changed only after the store is written.
        repository.setMicrophoneMuted(meetingConfig.isMuted)
        // The volume is applied as given, including 0. This differs from the connect observer,
        // which skips values of 0 or less.
        repository.setMicrophoneVolume(meetingConfig.micVolume)
        repository.applyVideoFilter(meetingConfig.filter)
    }

    override suspend fun disconnect() = repository.leaveMeeting()

    /**
     * Makes the same repository call as stopScreenCapture.
     */
    override fun stopScreenShare(): Any {
        repository.stopScreenShare()
        return Unit
    }

    override fun getNotesRecipient(): LiveData<NotesRecipient> = repository.notesRecipient

    override fun getAudioDevices(): List<AudioDevice> = callAudioRouter.availableDevices

    override fun getCurrentAttendee(): LiveData<Attendee?> =
        repository.attendees.map { attendees -> attendees?.firstOrNull { it.isCurrentUser } }

    /**
     * The arguments are positional, so their order has to follow the MeetingConfiguration
     * constructor. Quality, prompt and volume come from stored settings, while mute and lock come
     * from the repository's current values, with null read as false. For the filter, the one in
     * use takes precedence over the stored one.
     */
    override fun getMeetingConfig(): MeetingConfiguration = MeetingConfiguration(
        settings.videoQualityWifi,
        settings.videoQualityCellular,
        settings.playPrompt,
        repository.isMicrophoneMuted.value == true,
        settings.micVolume,
        repository.isMeetingLocked.value == true,
        repository.videoFilter ?: settings.videoFilter,
    )

    /** How many attendees are talking now. */
    override fun getActiveSpeakerCount(): Int = repository.attendees.value.orEmpty().count { it.isTalking }

    override fun setVideoPaused(paused: Boolean, pauseReason: PauseReason) = repository.setVideoPaused(paused, pauseReason)

    override fun isLowBandwidth(): LiveData<Boolean> = repository.isLowBandwidth

    /**
     * Returns the repository's join-request collection itself, not a copied list as
     * AttendeeInteractor does.
     */
    override fun getParticipants(): LiveData<Collection<AttendeeJoinRequest>> = repository.joinRequests

    override fun isChatEnabled(): LiveData<Boolean> = repository.isChatEnabled

    override suspend fun updateSecuritySettings(settings: MeetingSecuritySettings) =
        repository.updateSecuritySettings(settings)

    override fun getSecuritySettings(): LiveData<MeetingSecuritySettings> = repository.securitySettings

    override fun isCaptionsEnabled(): LiveData<Boolean> = repository.isCaptionsEnabled

    override fun isConnectedToMeeting(): Boolean = repository.isConnected

    override fun setPreviewSize(size: Size) = repository.setPreviewSize(size)

    override fun selectAudioDevice(audioDevice: AudioDevice) = callAudioRouter.selectDevice(audioDevice)

    /** The connection is stable while it is not being re-established. */
    override fun isConnectionStable(): LiveData<Boolean> = repository.isReconnecting.map { it != true }

    override fun setVideoCodec(videoCodecType: VideoCodecType) = repository.setVideoCodecType(videoCodecType)

    override fun stopScreenCapture() = repository.stopScreenShare()

    override fun setPageIndex(index: Int) = repository.setCurrentVideoPage(index)

    override fun getVideoCodec(): LiveData<VideoCodecType> = repository.videoCodecType

    /**
     * True only when a device is selected and that device is the loudspeaker; with no selection it
     * is false.
     */
    override fun isSpeakerOn(): Boolean = callAudioRouter.selectedDevice?.type == AudioDeviceType.SPEAKER

    /** Sends to the chosen chat recipient, or to everyone when none is chosen. */
    override suspend fun sendChatMessage(message: String) =
        repository.sendChatMessage(message, repository.chatRecipient.value)

    override fun isInWaitingRoom(): Boolean = repository.isInWaitingRoom.value == true

    /**
     * Makes the same call as resumeAudio.
     */
    override suspend fun joinAudio() = repository.setAudioPaused(false, PauseReason.USER)

    override fun isLocked(): LiveData<Boolean> = repository.isMeetingLocked

    override suspend fun setMeetingLocked(locked: Boolean) = repository.setMeetingLocked(locked)

    override fun getEndReason(): LiveData<EndingMeetingReason> = repository.endingMeetingReason

    override fun getBandwidthLimitMode(): LiveData<BandwidthLimitMode> = repository.uploadBandwidthLimitMode

    override fun getCallRatingData(): CallRatingData = repository.callRatingData

    /**
     * Stored only; no member of this class reads it.
     */
    override fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    /**
     * When the join info is null, the code is null too.
     */
    override fun getMeetingCode(): LiveData<String?> = repository.meetingJoinInfo.map { it?.meetingCode }

    /** False only while encryption is on and this user has not entered the key. */
    override fun hasValidEndToEndEncryptionKey(): LiveData<Boolean> =
        repository.e2eeState.map { it == null || !it.hasOnlySalt }

    override suspend fun applyEncryptionDecryptKey(key: String?, verify: Boolean) =
        repository.setE2eeKey(key, verify)

    /** Whether this user's video is being sent, starting, paused or off. */
    override fun getVideoStreamState(): LiveData<VideoStreamState> {
        // Each call builds a new MediatorLiveData, so each caller gets its own. The checks run in
        // priority order: camera off wins over paused, and paused wins over connected. For
        // example, with the camera on, video not paused and local video not yet connected, the
        // state is STARTING.
        val state = MediatorLiveData<VideoStreamState>()
        val update = {
            state.value = when {
                repository.isCameraEnabled.value != true -> VideoStreamState.STOPPED
                repository.isVideoPaused.value == true -> VideoStreamState.PAUSED
                repository.localVideo.value?.isConnected == true -> VideoStreamState.ACTIVE
                else -> VideoStreamState.STARTING
            }
        }
        // All three sources run the same update, so the state is recomputed from all three current
        // values whichever one changed.
        state.addSource(repository.isCameraEnabled) { update() }
        state.addSource(repository.isVideoPaused) { update() }
        state.addSource(repository.localVideo) { update() }
        return state
    }

    override fun setVideoQuality(videoQuality: VideoQuality) = repository.setVideoQuality(videoQuality)

    override fun isEndToEndEncryptionEnabled(): LiveData<Boolean> = repository.isE2eeEnabled

    override fun isHost(): Boolean = repository.isHost

    override suspend fun kickAttendee(attendeeId: String) = repository.removeAttendee(attendeeId)

    override fun isAudioMuted(): LiveData<Boolean> = repository.isMicrophoneMuted

    override fun getAnnotationState(): LiveData<AnnotationState> = repository.annotationState

    override fun isHandRaised(): LiveData<Boolean> = repository.isHandRaised

    override fun setAnnotationEnabled(enabled: Boolean) = repository.setAnnotationEnabled(enabled)

    override fun sendDrawEvent(event: DrawEvent) = repository.sendDrawEvent(event)

    override fun setAnnotationColor(color: Int) = repository.setAnnotationColor(color)

    override fun getRemoteAnnotations(): LiveData<Any> = repository.remoteAnnotations

    /** Attendees may not unmute themselves: the host decides who speaks. */
    override fun isHostControlled(): LiveData<Boolean> = repository.securitySettings.map { it?.canUnmuteAudio == false }

    /** The user waits: in the waiting room of a locked meeting. */
    override fun isWaiting(): LiveData<Boolean> = repository.isInWaitingRoom

    override fun getJoinBeforeHostState(): LiveData<JoinBeforeHostState> = repository.joinBeforeHostState

    override fun setJoinBeforeHost(enabled: Boolean) = repository.setJoinBeforeHostEnabled(enabled)

    /**
     * Returns this class's own LiveData, which only the two setters here update.
     */
    override fun isMuteAudioPromptEnabled(): LiveData<Boolean> = muteAudioPromptEnabled

    override fun setMuteAudioPromptEnabled(enabled: Boolean) {
        // Writes a copy with only playPrompt changed, so the other stored fields keep their
        // values, and then updates the LiveData the screens observe.
        settingsStore.meetingSettings = settings.copy(playPrompt = enabled)
        muteAudioPromptEnabled.value = enabled
    }

    override suspend fun setVideoMode(videoMode: VideoMode) = repository.setVideoMode(videoMode)

    /**
     * Goes only to the settings store. The meeting's own noise level is set through
     * setDenoiseLevel.
     */
    override fun setNoiseCancellation(enable: Boolean) = settingsStore.setNoiseSuppressionEnabled(enable)

    /**
     * Null or empty pinned ids mean nothing is pinned.
     */
    override fun isPinned(): LiveData<Boolean> = repository.pinnedVideoIds.map { !it.isNullOrEmpty() }

    /**
     * Cancels the scope, which stops any setLayout coroutine still running. After this,
     * setLayout's launches no longer run.
     */
    override fun onCleared() = scope.cancel()

    /** Copies a file the user picked into the app, for sharing; gives its path. */
    override suspend fun uploadFile(uri: Uri): String? = settingsStore.importFile(uri)

    override fun setPageSize(size: Int) = repository.setVisibleVideoCount(size)

    override fun getVideoSizeEvent(): LiveData<ConsumableValue<Pair<Int, Int>>> = repository.videoResolutionChange

    /** The host's echo-loop detection, which the node runs for the meeting. */
    override fun setEchoCancellation(enable: Boolean) = repository.setEchoDetection(enable)

    override fun isEchoCancellationEnabled(): LiveData<Boolean> = repository.isEchoDetectionEnabled

    /**
     * Only GRID maps to GRID; every other VideoMode shows as ACTIVE_TALKER. Because of this,
     * reading the mode back after setLayout gives the same value only for these two modes.
     */
    override fun getLayoutMode(): LiveData<LayoutMode> = repository.videoMode.map { mode ->
        if (mode == VideoMode.GRID) LayoutMode.GRID else LayoutMode.ACTIVE_TALKER
    }

    override fun isAnnotationEnabled(): LiveData<Boolean> = repository.isAnnotationEnabled

    override fun isAnnotationConnecting(): LiveData<Boolean> = repository.isAnnotationConnecting

    override fun getFeatureList(): LiveData<FeatureList?> = repository.featureList

    override fun isPrivateChatEnabled(): LiveData<Boolean> = repository.isPrivateChatEnabled

    /** Attendees coming and going are announced in the meeting's notifications. */
    override fun isAnnounceAttendeesEnabled(): LiveData<Boolean> = repository.attendeeNotifications.map { it != null }

    override fun getMeetingJoinInfo(): LiveData<MeetingJoinInfo> = repository.meetingJoinInfo

    /** A webinar attendee that the host has not approved only listens: the microphone stays muted. */
    override fun setApprovedWebinarParticipant(approved: Boolean) {
        // Approval does nothing here: the microphone stays as it is until the user unmutes it.
        if (!approved) repository.setMicrophoneMuted(true)
    }

    override fun getSelectedAudioDevice(): LiveData<AudioDevice> = callAudioRouter.deviceLiveData

    /** The name of the audio output in use, or its kind when it has none. */
    override suspend fun getAudioLabel(): String {
        // With no selected device the label is empty. A device without a name shows its enum
        // constant name, for example SPEAKER.
        val device = callAudioRouter.selectedDevice ?: return ""
        return device.name ?: device.type.name
    }

    /** The chat is open to this user. */
    override fun isChatOpen(): LiveData<Boolean> = meetingState.map { it.canUseChat }

    override suspend fun renameParticipant(name: String) = repository.changeDisplayName(name)

    override fun setAudioVolume(volume: Int) {
        // Stores a copy with only micVolume changed, then applies the volume at once. A later
        // connect reapplies it if it is above 0.
        settingsStore.meetingSettings = settings.copy(micVolume = volume)
        repository.setMicrophoneVolume(volume)
    }

    override fun setPaused(paused: Boolean, pauseReason: PauseReason) = repository.setAudioPaused(paused, pauseReason)

    override fun isLocalVideoPaused(): LiveData<Boolean> = repository.isVideoPaused

    override suspend fun sendNote(notesRecipient: NotesRecipient) = repository.setNotesRecipient(notesRecipient)

    override fun isSpeakerEnabled(): LiveData<Boolean> = repository.isSpeakerEnabled

    /** Lets the system route the call audio (route 1) or keeps the app's own choice (route 0). */
    override fun setAudioRoutingSystemEnabled(enable: Boolean) = repository.setAudioRoute(if (enable) 1 else 0)

    /**
     * Works as a toggle: an unknown recording state counts as off, so the call starts recording.
     */
    override suspend fun toggleRecording() = repository.setRecordingEnabled(repository.isRecording.value != true)

    override suspend fun continueRecording(restart: Boolean) {
        // With restart, recording is stopped and then started, each call awaited in turn. Without
        // restart, only a start is sent.
        if (restart) repository.setRecordingEnabled(false)
        repository.setRecordingEnabled(true)
    }

    override fun setCameraEnabled(enabled: Boolean) = repository.setCameraEnabled(enabled)

    override fun enableOutgoingVideo() = repository.setAudioOnlyMode(false)

    /**
     * Comparing with true makes a null isLimitReached count as not reached.
     */
    override fun isMaxVideoFeedsReached(): Boolean = repository.maxVideoFeed.isLimitReached == true

    /** The limit the node told of; none before it did. */
    override fun getMaxVideoFeeds(): Int = repository.maxVideoFeed.limit ?: Int.MAX_VALUE

    override fun setMicrophoneMuted(muted: Boolean) = repository.setMicrophoneMuted(muted)
}
