/*
 * Implements MeetingRepository on top of one meeting session and its feature managers. setup
 * stores the join and connection details, resets the per-session records and starts
 * MeetingManager. Later calls either read a manager's flows, converted to LiveData and mapped to
 * screen models, or pass an action to the manager that owns it. The init block collects node
 * events and manager state on a Default-dispatcher scope and writes LiveData through post, while
 * the meeting state drives conferenceState and its side effects on the main thread. Pins, hidden
 * videos, the chat recipient and the screen's choices live in LiveData held here.
 */
package net.evvotec.anymeeting.meeting.data.repository

import app.common.util.colorToHex
import janus.settings.MaxVideoFeed
import janus.settings.MaxVideoLimitExceed
import analytics.IMeetingAnalyticsManager
import analytics.IMeetingStatsManager
import analytics.MediaStats
import android.content.Intent
import android.os.Looper
import android.util.Size
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import annotation.IAnnotationInManager
import annotation.IAnnotationOutManager
import app.attendee.model.AttendeeJoinRequest
import app.attendee.model.InvitedAttendee
import app.chat.ChatRecipient
import app.chat.TypingAttendant
import app.data.mapper.AttendeeMapper
import app.data.mapper.AudioDeviceProvider
import app.data.mapper.MeetingStateMapper
import app.emoji.AttendeeEmoji
import app.firebase2.FirebaseInfo
import app.janus.meeting.AttendantLoginInfo
import app.lazy.ConsumableValue
import app.meeting.attendee.AttendantConnectionInfo
import app.meeting.attendee.ConnectionStatus
import app.meeting.attendee.EmojiReaction
import app.meeting.attendee.LoadingMeetingData
import app.meeting.attendee.MeetingJoinInfo
import app.meeting.attendee.MuteAction
import app.meeting.attendee.ScreenShareInfo
import app.meeting.attendee.VideoData
import attendee.IAttendeeManager
import app.janus.event.JoinMessage
import app.janus.message.AttendeeTypingMessage
import attendee.IJoinRequestsManager
import audio.IAudioManager
import chat.IChatManager
import chat.model.ChatMessage
import chat.model.UndeliveredChatMessage
import config.ISubscriberConfigManager
import emoji.IEmojiManager
import janus.settings.E2eeState
import janus.settings.FeatureList
import janus.settings.JoinBeforeHostState
import janus.settings.MeetingSecuritySettings
import janus.settings.MultiShareConfig
import janus.settings.NodeConnectionInfo
import janus.settings.VideoFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import mapper.LocalVideoSource
import media.IMediaManager
import meeting.controls.MeetingRepository
import meeting.settings.E2EEAvailability
import meeting.settings.MeetingSettings
import net.evvotec.anymeeting.common.data.model.CallRatingData
import net.evvotec.anymeeting.janus.data.datasource.network.socket.NodeMessageFilter
import net.evvotec.anymeeting.janus.data.model.connection.ConnectionState
import net.evvotec.anymeeting.janus.data.model.connection.MeetingState
import net.evvotec.anymeeting.janus.data.model.errors.EndingMeetingReason
import net.evvotec.anymeeting.janus.data.model.meeting.VideoCodecType
import net.evvotec.anymeeting.janus.data.model.node.message.notes.data.NotesRecipient
import net.evvotec.anymeeting.janus.data.model.peer.PauseReason
import net.evvotec.anymeeting.janus.data.model.peer.RtcPeerState
import net.evvotec.anymeeting.janus.data.model.settings.BandwidthLimitMode
import net.evvotec.anymeeting.janus.data.model.settings.DenoiseLevel
import net.evvotec.anymeeting.janus.data.model.settings.FilterType
import net.evvotec.anymeeting.janus.data.model.settings.NetworkType
import net.evvotec.anymeeting.janus.data.model.settings.VideoQuality
import net.evvotec.anymeeting.janus.features.meeting.MeetingManager
import net.evvotec.anymeeting.janus.features.settings.SettingsManager
import net.evvotec.anymeeting.meeting.data.datasource.hardware.CameraApi
import net.evvotec.anymeeting.meeting.data.model.mapper.MeetingChatDataMapper
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError
import net.evvotec.anymeeting.meeting.domain.exceptions.RequestError
import net.evvotec.anymeeting.meeting.domain.model.annotation.AnnotationState
import net.evvotec.anymeeting.meeting.domain.model.annotation.DrawEvent
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState
import net.evvotec.anymeeting.meeting.domain.model.conference.ReactionType
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.AttendeeNotification
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.MeetingNotification
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode
import net.evvotec.logger.LoggerFactory
import net.evvotec.anymeeting.extensions.ui.resources.StringObjectWrapper
import net.evvotec.anymeeting.meeting.domain.model.attendee.InvitedAttendeeResponseStatus
import notes.INotesManager
import options.DescribedOption
import screenshare.IScreenshareInManager
import screenshare.IScreenshareOutManager
import sb.ScreenLayout
import settings.IE2eeManager
import settings.INetworkManager
import video.IVideoInManager
import video.IVideoOutManager
import video.IVideoPreviewManager
import video.config.VideoConnectionInfo

/**
 * The meeting as the interactors see it, over one meeting session: [setup] starts the session
 * ([MeetingManager]: sockets and feature managers); every member then reads or acts through the
 * manager that owns it (audio, camera, videos, screen share, attendees, waiting room, chat,
 * reactions, notes, settings, encryption, network, stats), mapped to the screens' models. What no
 * manager holds (pages, pins, the chosen chat recipient, the screen's own choices) is kept here.
 */
class MeetingRepositoryImpl(
    private val meetingManager: MeetingManager,
    private val mediaManager: IMediaManager,
    private val audioManager: IAudioManager,
    private val videoPreviewManager: IVideoPreviewManager,
    private val videoOutManager: IVideoOutManager,
    private val videoInManager: IVideoInManager,
    private val screenshareInManager: IScreenshareInManager,
    private val screenshareOutManager: IScreenshareOutManager,
    private val annotationOutManager: IAnnotationOutManager,
    private val annotationInManager: IAnnotationInManager,
    private val settingsManager: SettingsManager,
    private val e2eeManager: IE2eeManager,
    private val attendeeManager: IAttendeeManager,
    private val subscriberConfigManager: ISubscriberConfigManager,
    private val joinRequestsManager: IJoinRequestsManager,
    private val notesManager: INotesManager,
    private val chatManager: IChatManager,
    private val emojiManager: IEmojiManager,
    private val meetingAnalyticsManager: IMeetingAnalyticsManager,
    private val meetingStatsManager: IMeetingStatsManager,
    private val networkManager: INetworkManager,
    private val cameraApi: CameraApi,
    private val meetingStateMapper: MeetingStateMapper,
    private val localVideoSource: LocalVideoSource,
    private val audioDeviceProvider: AudioDeviceProvider,
    private val attendeeMapper: AttendeeMapper,
    private val chatDataMapper: MeetingChatDataMapper,
) : MeetingRepository {

    private val logger = LoggerFactory.createLogger("MeetingRepository", "Meeting connection")

    /** Runs the calls that the setters start and the managers answer later. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Whether the meeting records: one LiveData kept in step with the node, so a caller reads the state from its value. */
    private val recording = MutableLiveData(false)

    /** Whether encryption is offered, for up to how many attendees: kept in step, so a caller reads the limit from its value. */
    private val e2eeAvailability = MutableLiveData<E2EEAvailability>()

    /** The webcam limit the node told of; reached while as many others send video. */
    @Volatile private var videoFeedLimit = MaxVideoFeed()

    /**
     * Null until setup; readers fall back to empty values or return early.
     */
    private var joinInfo: MeetingJoinInfo? = null
    /**
     * Replaced by setup, and by setDisplayName, which copies it with a new name.
     */
    private var connectionInfo: AttendantConnectionInfo? = null
    private var settings: MeetingSettings = MeetingSettings()

    // What the call rating reads about this session.
    private var wasConnected = false
    /**
     * Latched true once the camera turns on and reset only by setup.
     */
    private var usedOutgoingVideo = false
    private var usedBlur = false
    private var usedScreenShare = false
    /**
     * The highest incoming video count seen since setup, kept with maxOf by the collector in init.
     */
    private var maxIncomingVideoCount = 0

    private var currentVideoPage = 0
    /**
     * Messages from others newer than this time count as unread; 0 counts all of them.
     */
    private var lastReadChatTime = 0L
    /**
     * setVideoFilter only stores this; applyVideoFilter and setup also hand it to the video
     * manager.
     */
    private var videoFilter = VideoFilter(FilterType.NONE, null)
    private var audioRoute = 0
    private var notificationsEnabled = true

    /**
     * A mediator, so its source, the meeting state, is followed only while conferenceState has
     * active observers.
     */
    private val conferenceState = MediatorLiveData<ConferenceState>()
    private val meetingJoinInfo = MutableLiveData<MeetingJoinInfo>()
    private val loadingMeetingData = MutableLiveData<LoadingMeetingData>(null)
    private val meetingError = MutableLiveData<MeetingError?>(null)
    private val requestError = MutableLiveData<RequestError?>(null)
    private val meetingEndedEvent = MutableLiveData<Unit>()
    /**
     * Wrapped in ConsumableValue so a screen handles each reconnect once.
     */
    private val reconnectEvent = MutableLiveData<ConsumableValue<Boolean>>()
    private val videoResolutionChange = MutableLiveData<ConsumableValue<Pair<Int, Int>>>()
    private val chatRecipient = MutableLiveData<ChatRecipient?>(null)
    /**
     * Recomputed from the chat list in init; clearUnreadMessages also sets it to 0 directly.
     */
    private val unreadMessageCount = MediatorLiveData(0)
    private val newChatMessage = MediatorLiveData<ChatMessage>()
    /**
     * Republished as the mapped form of pendingMessages each time that list changes.
     */
    private val undeliveredMessages = MutableLiveData<List<UndeliveredChatMessage>>(emptyList())
    /**
     * Outgoing messages that failed to send; every access synchronizes on the list, because
     * failures arrive from caller and scope coroutines alike.
     */
    private val pendingMessages = mutableListOf<app.chat.ChatMessageToSend>()
    /**
     * Ordered: pinVideo moves an id to the end, and getPinnedVideo shows the last one.
     */
    private val pinnedVideoIds = MutableLiveData<List<Long>>(emptyList())
    private val hiddenVideoIds = MutableLiveData<List<Long>>(emptyList())
    private val screenLayout = MutableLiveData(ScreenLayout.PORTRAIT)
    private val speakerEnabled = MutableLiveData(true)
    private val captionsEnabled = MutableLiveData(false)
    private val selfViewHidden = MutableLiveData(false)
    private val audioOnlyMode = MutableLiveData(false)
    private val blurEnabled = MutableLiveData(false)
    private val videoQuality = MutableLiveData(VideoQuality.DEFAULT)
    private val videoCodecType = MutableLiveData(VideoCodecType.VP8)
    private val waitingRoomEnabled = MutableLiveData(false)
    private val inWaitingRoom = MutableLiveData(false)
    private val meetingPassword = MutableLiveData<String>(null)
    // Nothing in the managers reports these yet; they stay empty until a source sets them.
    private val muteAction = MutableLiveData<MuteAction>(null)
    private val attendeeNotifications = MutableLiveData<AttendeeNotification>(null)
    private val endingMeetingReason = MutableLiveData<EndingMeetingReason>(null)
    private val meetingNotification = MutableLiveData<MeetingNotification?>(null)

    /**
     * A cold mapping of the attendant list; attendees and videosFlow each collect it, so each runs
     * its own mapping.
     */
    private val attendeesFlow: Flow<Collection<Attendee>> = attendeeManager.attendants.map {
        attendeeMapper.toAttendees(it, true)
    }
    /**
     * asLiveData collects only while observed, so the value stays null until getAttendees is
     * observed and can fall behind once no one observes it; toVideoData and getScreenShareInfo
     * read this value.
     */
    private val attendees: LiveData<Collection<Attendee>> = attendeesFlow.asLiveData()
    /** The chat as the screens show it: the wire messages mapped, those that carry no text or sender dropped. */
    private val chatMessages: LiveData<List<ChatMessage>> =
        chatManager.messagesState().map { list -> list.mapNotNull { chatDataMapper.mapChatMessage(it) } }.asLiveData()
    /**
     * combine emits only after both sources have emitted once, then on each change of either.
     */
    private val videosFlow: Flow<Collection<VideoData>> =
        combine(videoInManager.videos, attendeesFlow) { videos, attendees ->
            attendeeMapper.toMediaStreams(videos, attendees)
        }
    private val videos: LiveData<Collection<VideoData>> = videosFlow.asLiveData()

    init {
        // Shown until the first meeting state arrives.
        conferenceState.value = ConferenceState.IDLE
        // onMeetingState runs first so its flags and errors are set before the new state is
        // published; both run on the main thread, and only while conferenceState is observed.
        conferenceState.addSource(meetingManager.meetingState.asLiveData()) { state ->
            onMeetingState(state)
            conferenceState.value = meetingStateMapper.toConferenceState(state)
        }
        val chat = chatMessages
        // Counts messages that are neither the user's own nor notifications and are newer than
        // lastReadChatTime: messages from others at times 100, 200 and 300 with a mark of 200 give
        // 1.
        unreadMessageCount.addSource(chat) { messages ->
            unreadMessageCount.value = messages.count { !it.isUserMessage && !it.isNotification && it.time > lastReadChatTime }
        }
        // Only a last message unequal to the current value is published, so a re-emitted list does
        // not repeat it.
        newChatMessage.addSource(chat) { messages ->
            messages.lastOrNull()?.takeIf { it != newChatMessage.value }?.let { newChatMessage.value = it }
        }
        // Collected on Dispatchers.Default, so onConnectionState runs off the main thread and
        // writes LiveData through post.
        scope.launch {
            meetingManager.connectionState.collect { onConnectionState(it) }
        }
        scope.launch {
            // Socket errors become the request error the screens show.
            meetingManager.socketConnection.errors().collect { post(requestError, it) }
        }
        // One who waits at a locked meeting hears the host's message to the waiting room.
        scope.launch {
            // The waiting-room check is made as each message arrives; messages that come while not
            // waiting are dropped.
            meetingManager.socketConnection.listenNodeEvent(NodeMessageFilter("message-to-waiting-room"), JoinMessage.serializer())
                .collect { if (inWaitingRoom.value == true) post(meetingNotification, MeetingNotification(MeetingNotification.Type.MESSAGE_TO_WAITING_ROOM, it.message)) }
        }
        // One who waits at a locked meeting and is turned away by a host: the session ends with that error.
        scope.launch {
            meetingManager.socketConnection.listenNodeEvent(NodeMessageFilter("join-request-declined"), JsonElement.serializer())
                .collect {
                    // Ignored unless this user is in the waiting room.
                    if (inWaitingRoom.value != true) return@collect
                    meetingManager.stop()
                    post(meetingError, MeetingError(MeetingError.Type.LOCKED_AND_DECLINED, joinInfo?.meetingCode))
                }
        }
        // Removed by a host, or the meeting ended by its host for everyone: the session ends with that error.
        for ((event, type) in listOf("kick-attendee" to MeetingError.Type.KICKED_BY_HOST, "end-meeting" to MeetingError.Type.FINISHED_BY_HOST)) {
            // Launched once for each of the two events; the error is posted before the session is
            // stopped.
            scope.launch {
                meetingManager.socketConnection.listenNodeEvent(NodeMessageFilter(event), JsonElement.serializer()).collect {
                    post(meetingError, MeetingError(type, joinInfo?.meetingCode))
                    meetingManager.stop()
                }
            }
        }
        // A camera beyond the meeting's webcam limit: all learn the limit; the node keeps that camera from the others,
        // and its owner's app turns it off.
        scope.launch {
            meetingManager.socketConnection.listenNodeEvent(NodeMessageFilter("max-video-feed-reached"), MaxVideoLimitExceed.serializer())
                .collect {
                    // Stored as reached; getMaxVideoFeed compares the limit with the live count
                    // each time it is read.
                    videoFeedLimit = MaxVideoFeed(true, it.maxWebcams)
                    // Ids are compared as strings; a null attendant id never matches, so only the
                    // named owner's camera is turned off here.
                    if (it.attendantId?.toString() == getAttendeeId()) videoOutManager.setCameraEnabled(false)
                }
        }
        scope.launch {
            // Incoming counts of 2, 5 and 3 leave 5.
            videoInManager.videos.collect { maxIncomingVideoCount = maxOf(maxIncomingVideoCount, it.size) }
        }
        scope.launch {
            videoOutManager.cameraEnabled.collect { if (it) usedOutgoingVideo = true }
        }
        scope.launch {
            screenshareOutManager.isScreenSharing.collect { if (it) usedScreenShare = true }
        }
        scope.launch {
            settingsManager.recordingState.collect { post(recording, it.isRecording) }
        }
        scope.launch {
            e2eeManager.availability.collect { post(e2eeAvailability, it) }
        }
        // The own camera's frames reach the screens' renderers through the local video source.
        scope.launch {
            videoPreviewManager.previewCapture.collect { localVideoSource.setCapture(it) }
        }
    }

    /**
     * Written only by the connection-state collector, a single coroutine, so it sees transitions
     * in order.
     */
    private var lastConnectionState: ConnectionState? = null

    /**
     * Reached only when the node reported a limit and at least that many other attendants have
     * video on: a limit of 3 with 3 others sending gives true; with 2 it gives false, though the
     * stored flag stays set.
     */
    override fun getMaxVideoFeed(): MaxVideoFeed = videoFeedLimit.let { feed ->
        feed.copy(isLimitReached = feed.isLimitReached == true && feed.limit != null &&
            attendeeManager.attendants.value.count { !it.isCurrentUser && !it.isVideoMuted } >= feed.limit)
    }

    /**
     * Only RECONNECTING directly followed by STARTED counts: the first STARTING to STARTED gives
     * no event, nor does RECONNECTING, DISCONNECTED, STARTED, since the last state is overwritten
     * each time.
     */
    private fun onConnectionState(state: ConnectionState) {
        // A connection that comes back after a drop is the reconnect event the screens show.
        if (state == ConnectionState.STARTED && lastConnectionState == ConnectionState.RECONNECTING) {
            post(reconnectEvent, ConsumableValue(true))
        }
        lastConnectionState = state
    }

    /**
     * Called on the main thread by the conferenceState mediator, so it sets values directly.
     * CLOSED before any RUNNING, such as leaving from the waiting room, raises no ended event;
     * ERROR always raises SERVER_ERROR with the meeting code if known.
     */
    private fun onMeetingState(state: MeetingState) {
        when (state) {
            MeetingState.RUNNING -> {
                wasConnected = true
                inWaitingRoom.value = false
                loadingMeetingData.value = null
            }
            MeetingState.CLOSED -> {
                loadingMeetingData.value = null
                if (wasConnected) meetingEndedEvent.value = Unit
            }
            MeetingState.ERROR -> {
                loadingMeetingData.value = null
                meetingError.value = MeetingError(MeetingError.Type.SERVER_ERROR, joinInfo?.meetingCode)
            }
            else -> Unit
        }
    }

    /** Sets [value] at once on the main thread, else posts it. */
    private fun <T> post(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else liveData.postValue(value)
    }

    /** Runs a manager's request for a setter; a failure becomes the request error the screens show. */
    private fun launchRequest(block: suspend () -> Unit) {
        // The setter returns at once; whatever the failure, the screens get the same
        // USER_ACTION_FAILED error and the cause goes only to the log.
        scope.launch {
            runCatching { block() }.onFailure {
                logger.e("request failed", it)
                post(requestError, RequestError(RequestError.Type.USER_ACTION_FAILED))
            }
        }
    }

    /**
     * Maps against the attendee list held by the attendees LiveData, which is null until something
     * observes it.
     */
    private fun VideoConnectionInfo?.toVideoData(): VideoData? = attendeeMapper.toMediaStream(this, attendees.value)

    /**
     * The status is matched to an enum name ignoring case, with spaces read as underscores, so "no
     * response" matches NO_RESPONSE; a null or unmatched status also gives NO_RESPONSE.
     */
    private fun attendee2.InvitedAttendee.toInvitedAttendee() = InvitedAttendee(
        trackingId, name.orEmpty(), imageURL,
        InvitedAttendeeResponseStatus.values().firstOrNull { it.name.equals(responseStatus?.replace(' ', '_'), true) }
            ?: InvitedAttendeeResponseStatus.NO_RESPONSE
    )

    /**
     * A null name stays null rather than becoming an empty wrapper.
     */
    private fun attendee2.AttendeeJoinRequest.toJoinRequest() =
        AttendeeJoinRequest(id, email, name?.let { StringObjectWrapper(it) }, avatar, isTrusted)

    // ---- session ----

    override fun setup(joinInfo: MeetingJoinInfo, connectionInfo: AttendantConnectionInfo, settings: MeetingSettings) {
        // The fields are set before start so callbacks from the new session read this meeting's
        // details.
        this.joinInfo = joinInfo
        this.connectionInfo = connectionInfo
        this.settings = settings
        // Resets the per-session records; usedBlur is set below from the starting filter.
        wasConnected = false
        usedOutgoingVideo = false
        usedScreenShare = false
        maxIncomingVideoCount = 0
        videoFilter = settings.videoFilter
        videoOutManager.setVideoFilter(videoFilter)
        usedBlur = settings.videoFilter.type == FilterType.BLUR
        post(blurEnabled, usedBlur)
        post(meetingJoinInfo, joinInfo)
        post(waitingRoomEnabled, joinInfo.allowJoinRequests)
        // A host never waits; anyone else joining a locked meeting starts in the waiting room
        // until RUNNING clears it.
        post(inWaitingRoom, joinInfo.isLocked && connectionInfo.attendantType != HOST_TYPE)
        // Cleared when the meeting state becomes RUNNING, CLOSED or ERROR.
        post(loadingMeetingData, LoadingMeetingData(joinInfo.meetingCode, null))
        audioManager.setMicrophoneMuted(settings.micMute)
        // The camera list reaches the video manager before the session starts.
        videoOutManager.setAvailableCameras(cameraApi.getAvailableCameras())
        // Started last, once every LiveData and manager holds this session's values.
        meetingManager.start(toNodeConnectionInfo(joinInfo, connectionInfo))
    }

    /**
     * The server address comes from the connection info when present, else from the join info,
     * else empty.
     */
    private fun toNodeConnectionInfo(joinInfo: MeetingJoinInfo, info: AttendantConnectionInfo): NodeConnectionInfo =
        NodeConnectionInfo(
            url = info.attendConnectionInfo?.webServerAddress ?: joinInfo.meetingServerUrl.orEmpty(),
            meetingCode = info.meetingCode,
            isHost = info.attendantType == HOST_TYPE,
            isPresenter = info.isPresenter,
            attendantLoginInfo = AttendantLoginInfo(
                attendantId = info.attendantId.toLong(),
                attendantLoginId = info.attendantLoginId?.toLongOrNull(),
                screenName = info.attendantName,
                email = info.attendantEmail,
                location = info.attendantLocation,
                attendeeType = info.attendantType,
                token = info.token,
                isTrusted = info.isTrusted,
                isExternal = info.isExternal,
            ),
        )

    override fun getConferenceState(): LiveData<ConferenceState> = conferenceState

    /**
     * Holds until the next meeting state replaces it.
     */
    override fun setConferenceState(conferenceState: ConferenceState) = post(this.conferenceState, conferenceState)

    /**
     * DISCONNECTED and ERROR both show as disconnected; each call builds a new LiveData.
     */
    override fun getConnectionStatus(): LiveData<ConnectionStatus> = meetingManager.connectionState.map {
        when (it) {
            ConnectionState.STARTED -> ConnectionStatus.CONNECTED
            ConnectionState.STARTING -> ConnectionStatus.CONNECTING
            ConnectionState.RECONNECTING -> ConnectionStatus.RECONNECTING
            ConnectionState.DISCONNECTED, ConnectionState.ERROR -> ConnectionStatus.DISCONNECTED
        }
    }.asLiveData()

    /**
     * A snapshot of the flow's current value, not a stream.
     */
    override fun isConnected(): Boolean = meetingManager.connectionState.value == ConnectionState.STARTED

    override fun isJoined(): Boolean = meetingManager.meetingState.value == MeetingState.RUNNING

    override fun isReconnecting(): LiveData<Boolean> =
        meetingManager.connectionState.map { it == ConnectionState.RECONNECTING }.asLiveData()

    override fun getReconnectEvent(): LiveData<ConsumableValue<Boolean>> = reconnectEvent

    override fun restartMedia() = mediaManager.restartMedia()

    override fun isMeetingStarted(): LiveData<Boolean> = meetingManager.meetingState.map { it == MeetingState.RUNNING }.asLiveData()

    /**
     * Does nothing when the session already runs or when setup has not been called.
     */
    override suspend fun startMeeting() {
        // The host starts the session that setup prepared when it is not running yet.
        if (!meetingManager.isRunning) {
            val join = joinInfo ?: return
            val info = connectionInfo ?: return
            meetingManager.start(toNodeConnectionInfo(join, info))
        }
    }

    override suspend fun leaveMeeting() = meetingManager.end(false)

    override suspend fun endMeetingForAll() = meetingManager.end(true)

    override fun quitMeeting(endForAll: Boolean) = meetingManager.end(endForAll)

    override fun getMeetingEndedEvent(): LiveData<Unit> = meetingEndedEvent

    override fun getEndingMeetingReason(): LiveData<EndingMeetingReason> = endingMeetingReason

    override fun getMeetingError(): LiveData<MeetingError?> = meetingError

    override fun clearMeetingError() = post(meetingError, null)

    override fun getRequestError(): LiveData<RequestError?> = requestError

    override fun clearRequestError() = post(requestError, null)

    override fun getLoadingMeetingData(): LiveData<LoadingMeetingData> = loadingMeetingData

    override fun getMeetingJoinInfo(): LiveData<MeetingJoinInfo> = meetingJoinInfo

    /**
     * Prefers the connection's meeting code, then the join info's, else empty.
     */
    override fun getMeetingId(): String = connectionInfo?.meetingCode ?: joinInfo?.meetingCode.orEmpty()

    override fun getAttendeeId(): String = connectionInfo?.attendantId.orEmpty()

    override fun isHost(): Boolean = connectionInfo?.attendantType == HOST_TYPE

    /**
     * The node's title when it has one, else the join info's, else empty.
     */
    override fun getMeetingTitle(): LiveData<String> = attendeeManager.meetingTitle.map { it ?: joinInfo?.title.orEmpty() }.asLiveData()

    /**
     * Ids that are absent or not numeric are reported as 0.
     */
    override fun getCallRatingData(): CallRatingData {
        val info = connectionInfo
        return CallRatingData(
            wasConnected = wasConnected,
            meetingCode = getMeetingId(),
            attendantId = info?.attendantId?.toLongOrNull() ?: 0L,
            attendantLoginId = info?.attendantLoginId?.toLongOrNull() ?: 0L,
            email = info?.attendantEmail.orEmpty(),
            name = info?.attendantName,
            isHost = isHost(),
            usedOutgoingVideo = usedOutgoingVideo,
            usedBlur = usedBlur,
            usedScreenShare = usedScreenShare,
            maxIncomingVideoCount = maxIncomingVideoCount,
        )
    }

    /** No screen of the meeting asks for the in-meeting survey yet; it is never shown. */
    override fun isSurveyInMeetingShown(): Boolean = false

    override fun isNetworkAvailable(): LiveData<Boolean> = networkManager.networkType.map { it != NetworkType.NONE }.asLiveData()

    override fun getMediaStats(): LiveData<MediaStats> = meetingAnalyticsManager.mediaStats.asLiveData()

    override fun getRtcPeerState(): LiveData<RtcPeerState> = audioManager.audioPeerState.asLiveData()

    // ---- audio ----

    override fun isMicrophoneMuted(): LiveData<Boolean> = audioManager.microphoneMuted.asLiveData()

    override fun setMicrophoneMuted(muted: Boolean) = audioManager.setMicrophoneMuted(muted)

    override fun isAudioConnected(): LiveData<Boolean> = audioManager.audioConnected.asLiveData()

    override fun setAudioPaused(paused: Boolean, reason: PauseReason) = audioManager.setAudioPaused(paused, reason)

    /**
     * Sent through launchRequest, so a failure becomes a request error.
     */
    override fun setMicrophoneVolume(volume: Int) = launchRequest { settingsManager.setMicVolume(volume) }

    /**
     * Kept only in this LiveData.
     */
    override fun setSpeakerEnabled(enabled: Boolean) = post(speakerEnabled, enabled)

    override fun isSpeakerEnabled(): LiveData<Boolean> = speakerEnabled

    /** The route the screens chose; the call audio router applies it. */
    override fun setAudioRoute(route: Int) {
        audioRoute = route
    }

    /** The playback volume the screens chose; the system stream volume applies it. */
    override fun setSpeakerVolume(volume: Int) {
        logger.d("speaker volume $volume")
    }

    override fun getDenoiseLevel(): LiveData<DenoiseLevel> = settingsManager.denoiseLevel.asLiveData()

    override fun setDenoiseLevel(denoiseLevel: DenoiseLevel) = launchRequest { settingsManager.setDenoiseLevel(denoiseLevel) }

    override fun setEchoDetection(enabled: Boolean) = launchRequest { settingsManager.setEchoDetection(enabled) }

    override fun isEchoDetectionEnabled(): LiveData<Boolean> = settingsManager.echoDetection.asLiveData()

    // ---- own video ----

    override fun setCameraEnabled(enabled: Boolean) = videoOutManager.setCameraEnabled(enabled)

    override fun isCameraEnabled(): LiveData<Boolean> = videoOutManager.cameraEnabled.asLiveData()

    /**
     * Switches only when more than one camera is found; the list is read anew on each call.
     */
    override fun switchCamera() {
        if (cameraApi.getAvailableCameras().size > 1) videoOutManager.switchCamera()
    }

    override fun setFrontCameraSelected(selected: Boolean) = videoOutManager.setFrontCameraSelected(selected)

    override fun isFrontCameraSelected(): LiveData<Boolean> = videoOutManager.frontCameraSelected.asLiveData()

    override fun setVideoPaused(paused: Boolean, reason: PauseReason) = videoOutManager.setVideoPaused(paused, reason)

    override fun isVideoPaused(): LiveData<Boolean> = videoOutManager.videoPaused.asLiveData()

    /**
     * combine waits for a value from all three sources; a null local video stays null.
     */
    override fun getLocalVideo(): LiveData<VideoData?> =
        combine(videoOutManager.localVideo, videoOutManager.frontCameraSelected, networkManager.uplinkLimitMode) { video, front, limit ->
            // The own tile shows the camera's frames through the local video source.
            attendeeMapper.toMediaStreamLimited(video?.copy(videoSink = localVideoSource), front, limit)
        }.asLiveData()

    override fun setPreviewSize(size: Size) = videoPreviewManager.setPreviewSize(size)

    /**
     * The LiveData is updated before the video manager gets the codec.
     */
    override fun setVideoCodecType(videoCodecType: VideoCodecType) {
        post(this.videoCodecType, videoCodecType)
        videoOutManager.setVideoCodec(videoCodecType)
    }

    override fun getVideoCodecType(): LiveData<VideoCodecType> = videoCodecType

    /**
     * Returns the stored filter, which has not reached the video manager if only setVideoFilter
     * set it.
     */
    override fun getVideoFilter(): VideoFilter = videoFilter

    override fun setVideoFilter(videoFilter: VideoFilter) {
        this.videoFilter = videoFilter
    }

    /**
     * usedBlur latches once blur is ever applied, while blurEnabled follows the current filter.
     */
    override fun applyVideoFilter(videoFilter: VideoFilter) {
        this.videoFilter = videoFilter
        videoOutManager.setVideoFilter(videoFilter)
        val blur = videoFilter.type == FilterType.BLUR
        if (blur) usedBlur = true
        post(blurEnabled, blur)
    }

    override fun isBlurEnabled(): LiveData<Boolean> = blurEnabled

    override fun setVideoQuality(videoQuality: VideoQuality) = post(this.videoQuality, videoQuality)

    override fun getVideoQuality(): LiveData<VideoQuality> = videoQuality

    override fun setSelfViewHidden(hidden: Boolean) = post(selfViewHidden, hidden)

    override fun isSelfViewHidden(): LiveData<Boolean> = selfViewHidden

    // ---- other videos ----

    override fun getVideos(): LiveData<Collection<VideoData>> = videos

    /**
     * Matches by attendee id; null when no video matches.
     */
    override fun getVideo(videoId: Long): LiveData<VideoData?> = videos.map { list -> list.firstOrNull { it.attendeeId == videoId } }

    override fun getActiveSpeakerVideo(): LiveData<VideoData?> =
        videoInManager.activeSpeakerVideo.map { it.toVideoData() }.asLiveData()

    override fun getScreenShareVideo(): LiveData<VideoData?> =
        screenshareInManager.screenShareVideo.map { it.toVideoData() }.asLiveData()

    /**
     * Each call builds its own mediator with its own sharing state. Values null, a video, another
     * sharer's video, null give: nothing, started, nothing, stopped, and the stopped event carries
     * a null name.
     */
    override fun getScreenShareInfo(): LiveData<ConsumableValue<ScreenShareInfo>> {
        val result = MediatorLiveData<ConsumableValue<ScreenShareInfo>>()
        var sharing: Boolean? = null
        result.addSource(screenshareInManager.screenShareVideo.asLiveData()) { video ->
            val started = video != null
            // Only a change of the share is news; the first value tells only a running share.
            if (sharing != started && (sharing != null || started)) {
                // The name comes from the attendees LiveData, matched by the video's attendee id
                // as a string.
                val name = video?.let { v -> attendees.value?.firstOrNull { it.id == v.attendeeId.toString() }?.displayName }
                result.value = ConsumableValue(ScreenShareInfo(name, started))
            }
            sharing = started
        }
        return result
    }

    override fun getVideoMode(): LiveData<VideoMode> = mediaManager.videoMode.asLiveData()

    /**
     * Active-talker switching is on only in ACTIVE_TALKER mode.
     */
    override suspend fun setVideoMode(videoMode: VideoMode) {
        mediaManager.setVideoMode(videoMode)
        videoInManager.setActiveTalkerEnabled(videoMode == VideoMode.ACTIVE_TALKER)
    }

    /**
     * Stored for getCurrentVideoPage and passed to the grid.
     */
    override fun setCurrentVideoPage(page: Int) {
        currentVideoPage = page
        videoInManager.setGridPage(page)
    }

    override fun getCurrentVideoPage(): Int = currentVideoPage

    override fun setVisibleVideoCount(count: Int) = videoInManager.setGridPageSize(count)

    /** The subscribed videos of grid page [page] (the page in view's), in the page's order. */
    override fun getVideoPage(page: Int): LiveData<Collection<VideoData>> =
        combine(videosFlow, videoInManager.gridPages) { list, pages ->
            pages.getOrNull(page).orEmpty().mapNotNull { id -> list.firstOrNull { it.attendeeId == id } }
        }.asLiveData()

    /**
     * At least 1, so an empty grid still counts as one page.
     */
    override fun getVideoPageCount(): LiveData<Int> = videoInManager.gridPages.map { maxOf(1, it.size) }.asLiveData()

    /**
     * Removing before appending keeps ids unique and moves a repinned id to the end: [1, 2] with 1
     * pinned again gives [2, 1].
     */
    override fun pinVideo(videoId: Long) = post(pinnedVideoIds, pinnedVideoIds.value.orEmpty() - videoId + videoId)

    override fun unpinVideo(videoId: Long) = post(pinnedVideoIds, pinnedVideoIds.value.orEmpty() - videoId)

    override fun getPinnedVideoIds(): LiveData<List<Long>> = pinnedVideoIds

    /**
     * Follows the last pinned id; holds null when nothing is pinned or that id has no video.
     */
    override fun getPinnedVideo(): LiveData<VideoData> {
        val result = MediatorLiveData<VideoData>()
        val update = {
            val id = pinnedVideoIds.value?.lastOrNull()
            result.value = id?.let { pinned -> videos.value?.firstOrNull { it.attendeeId == pinned } }
        }
        result.addSource(pinnedVideoIds) { update() }
        result.addSource(videos) { update() }
        return result
    }

    override fun hideVideo(videoId: Long) = post(hiddenVideoIds, hiddenVideoIds.value.orEmpty() - videoId + videoId)

    override fun getHiddenVideoIds(): LiveData<List<Long>> = hiddenVideoIds

    /**
     * Pauses all incoming video with reason USER while audio-only is on.
     */
    override fun setAudioOnlyMode(enabled: Boolean) {
        post(audioOnlyMode, enabled)
        videoInManager.setPaused(enabled, PauseReason.USER)
    }

    override fun isAudioOnlyMode(): LiveData<Boolean> = audioOnlyMode

    /**
     * True when either direction is limited.
     */
    override fun isLowBandwidth(): LiveData<Boolean> =
        combine(networkManager.uplinkLimitMode, networkManager.downlinkLimitMode) { up, down ->
            up != BandwidthLimitMode.NONE || down != BandwidthLimitMode.NONE
        }.asLiveData()

    override fun getUploadBandwidthLimitMode(): LiveData<BandwidthLimitMode> = networkManager.uplinkLimitMode.asLiveData()

    override fun getDownloadBandwidthLimitMode(): LiveData<BandwidthLimitMode> = networkManager.downlinkLimitMode.asLiveData()

    override fun getVideoResolutionChange(): LiveData<ConsumableValue<Pair<Int, Int>>> = videoResolutionChange

    override fun setScreenLayout(screenLayout: ScreenLayout) = post(this.screenLayout, screenLayout)

    override fun getScreenLayout(): LiveData<ScreenLayout> = screenLayout

    // ---- screen share and annotation ----

    override fun startScreenShare(data: Intent, isPrimary: Boolean) = screenshareOutManager.startScreenShare(data, isPrimary)

    override fun stopScreenShare() = screenshareOutManager.stopScreenShare()

    override fun isScreenSharing(): LiveData<Boolean> = screenshareOutManager.isScreenSharing.asLiveData()

    override suspend fun updateScreenShareSize(size: Size) {
        // Sent as (width, height) and consumed once by the screen.
        post(videoResolutionChange, ConsumableValue(size.width to size.height))
    }

    /**
     * The manager's current value, read once.
     */
    override suspend fun getMultiShareConfig(): MultiShareConfig = settingsManager.multiShareConfig.value

    override fun isAnnotationEnabled(): LiveData<Boolean> = annotationOutManager.annotationEnabled.asLiveData()

    override fun isAnnotationConnecting(): LiveData<Boolean> = annotationOutManager.connecting.asLiveData()

    override fun setAnnotationEnabled(enabled: Boolean) = annotationOutManager.setAnnotationEnabled(enabled)

    override fun sendDrawEvent(event: DrawEvent) = annotationOutManager.sendDrawEvent(event)

    /**
     * The pen colour goes to the manager as hex text.
     */
    override fun setAnnotationColor(color: Int) = annotationOutManager.setPenColor(color.colorToHex())

    override fun getRemoteAnnotations(): LiveData<Any> = annotationInManager.remoteAnnotations.asLiveData()

    override fun getAnnotationState(): LiveData<AnnotationState> = annotationInManager.annotationState.asLiveData()

    // ---- attendees and waiting room ----

    override fun getAttendees(): LiveData<Collection<Attendee>> = attendees

    override fun getInvitedAttendees(): LiveData<Collection<InvitedAttendee>> =
        attendeeManager.invitedAttendees.map { list -> list.map { it.toInvitedAttendee() } }.asLiveData()

    /**
     * True while any attendant, this user included, has the host type.
     */
    override fun isHostPresent(): LiveData<Boolean> =
        attendeeManager.attendants.map { list -> list.any { it.attendeeType == HOST_TYPE } }.asLiveData()

    override suspend fun removeAttendee(attendeeId: String) = attendeeManager.removeAttendee(attendeeId)

    override suspend fun muteAttendee(attendeeId: String) = attendeeManager.muteAttendee(attendeeId)

    override suspend fun muteAll() = attendeeManager.muteAll()

    /** The node has no message that asks an attendee to unmute; nothing is sent. */
    override suspend fun unmuteAttendee(attendeeId: String) {
        logger.w("unmute request for $attendeeId: no node message for it")
    }

    /** The node has no message that hands the host role over; nothing is sent. */
    override suspend fun makeHost(attendeeId: String) {
        logger.w("make host $attendeeId: no node message for it")
    }

    /** The node has no rename message; the own name is kept for this session only. */
    override suspend fun renameAttendee(attendeeId: String, name: String) {
        if (attendeeId == getAttendeeId()) setDisplayName(name)
        else logger.w("rename $attendeeId: no node message for it")
    }

    /**
     * Takes the same path as renameAttendee for this user's own id.
     */
    override suspend fun changeDisplayName(name: String) = renameAttendee(getAttendeeId(), name)

    override fun setDisplayName(name: String) {
        // Before setup connectionInfo is null and stays null; the new name only changes values
        // read later, such as the call rating name.
        connectionInfo = connectionInfo?.copy(attendantName = name)
    }

    override suspend fun setMeetingLocked(locked: Boolean) = attendeeManager.setMeetingLocked(locked)

    override fun isMeetingLocked(): LiveData<Boolean> = attendeeManager.meetingLocked.asLiveData()

    override fun getJoinRequests(): LiveData<Collection<AttendeeJoinRequest>> =
        joinRequestsManager.joinRequests.map { set -> set.map { it.toJoinRequest() } }.asLiveData()

    /**
     * Looked up in the current set; with an unknown id, accept and reject do nothing.
     */
    private fun findRequest(requestId: String): attendee2.AttendeeJoinRequest? =
        joinRequestsManager.joinRequests.value.firstOrNull { it.id == requestId }

    override suspend fun acceptJoinRequest(requestId: String, attendeeName: String) {
        findRequest(requestId)?.let { joinRequestsManager.acceptJoinRequest(it) }
    }

    override suspend fun rejectJoinRequest(requestId: String, attendeeName: String) {
        findRequest(requestId)?.let { joinRequestsManager.declineJoinRequest(it) }
    }

    override suspend fun acceptAllJoinRequests() = joinRequestsManager.acceptAllJoinRequests()

    /**
     * Runs through launchRequest, so the call returns before the requests are declined.
     */
    override fun clearJoinRequests() = launchRequest { joinRequestsManager.declineAllJoinRequests() }

    override suspend fun setWaitingRoomEnabled(enabled: Boolean) {
        // Turning it off also disables join requests at the manager; turning it on only updates
        // the LiveData.
        if (!enabled) joinRequestsManager.disableJoinRequests()
        post(waitingRoomEnabled, enabled)
    }

    override fun isWaitingRoomEnabled(): LiveData<Boolean> = waitingRoomEnabled

    override fun isInWaitingRoom(): LiveData<Boolean> = inWaitingRoom

    override fun getAttendeeNotifications(): LiveData<AttendeeNotification> = attendeeNotifications

    override fun getMuteAction(): LiveData<MuteAction> = muteAction

    override fun getMeetingNotification(): LiveData<MeetingNotification?> = meetingNotification

    override fun dismissNotification(notificationId: String) = post(meetingNotification, null)

    override fun setNotificationsEnabled(enabled: Boolean) {
        notificationsEnabled = enabled
    }

    // ---- reactions and hands ----

    override fun setHandRaised(raised: Boolean) {
        // Toggles only on a change, so setting the same state twice sends nothing.
        if (emojiManager.handRaised.value != raised) emojiManager.toggleRaiseHand()
    }

    override fun isHandRaised(): LiveData<Boolean> = emojiManager.handRaised.asLiveData()

    override fun removeRaisedHand(attendeeId: Long) = emojiManager.removeRaisedHand(attendeeId)

    override fun getRaisedHandIds(): LiveData<List<Long>> = emojiManager.raisedHands.asLiveData()

    override fun sendReaction(reactionType: ReactionType) = emojiManager.sendReaction(reactionType.key)

    override fun isReactionsEnabled(): LiveData<Boolean> = emojiManager.reactionsEnabled.asLiveData()

    override fun isHandRaiseAvailable(): LiveData<Boolean> = settingsManager.handRaiseAvailable.asLiveData()

    /**
     * Events that are not AttendeeEmoji, or that carry an unknown reaction key, map to null; the
     * mediator below drops those so observers see reactions only.
     */
    override fun getEmojiReaction(): LiveData<EmojiReaction> = emojiManager.getReactionEvents().map { event ->
        (event as? AttendeeEmoji)?.let { emoji ->
            ReactionType.values().firstOrNull { it.key == emoji.reaction }?.let {
                EmojiReaction(emoji.attendantId, emoji.attendantName, it)
            }
        }
    }.asLiveData().let { source ->
        MediatorLiveData<EmojiReaction>().apply { addSource(source) { if (it != null) value = it } }
    }

    // ---- chat ----

    override fun getChatMessages(): LiveData<List<ChatMessage>> = chatMessages

    override fun getNewChatMessage(): LiveData<ChatMessage> = newChatMessage

    override fun getTypingAttendants(): LiveData<List<TypingAttendant>> = chatManager.typingAttendants.asLiveData()

    /** Tells the node that this user types, to the chosen recipient or to everyone. */
    override fun notifyTyping(recipientId: String?) {
        // A null or non-numeric recipient id becomes null in the message.
        meetingManager.socketConnection.send(AttendeeTypingMessage(recipientId?.toLongOrNull()))
    }

    /**
     * A failed send is not rethrown: the message is queued, and the whole pending list is
     * republished as undelivered.
     */
    override suspend fun sendChatMessage(text: String, recipient: ChatRecipient?) {
        val message = chatDataMapper.toOutgoingMessage(text, recipient)
        try {
            chatManager.sendMessage(message)
        } catch (e: Exception) {
            logger.e("chat message not sent", e)
            synchronized(pendingMessages) { pendingMessages.add(message) }
            post(undeliveredMessages, chatDataMapper.mapMessages(synchronized(pendingMessages) { pendingMessages.toList() }))
        }
    }

    override fun retryUndeliveredMessages() {
        // Pending messages are taken and cleared under one lock, so each is resent once; each
        // resend runs in its own coroutine and re-queues on failure, so three pending with one
        // failing leave one undelivered.
        val messages = synchronized(pendingMessages) { pendingMessages.toList().also { pendingMessages.clear() } }
        post(undeliveredMessages, emptyList())
        messages.forEach { message ->
            scope.launch {
                runCatching { chatManager.sendMessage(message) }.onFailure {
                    synchronized(pendingMessages) { pendingMessages.add(message) }
                    post(undeliveredMessages, chatDataMapper.mapMessages(synchronized(pendingMessages) { pendingMessages.toList() }))
                }
            }
        }
    }

    override fun getUndeliveredChatMessages(): LiveData<List<UndeliveredChatMessage>> = undeliveredMessages

    override suspend fun clearChatHistory() = chatManager.clearMessages()

    override fun getChatRecipient(): LiveData<ChatRecipient?> = chatRecipient

    override fun setChatRecipient(chatRecipient: ChatRecipient?) = post<ChatRecipient?>(this.chatRecipient, chatRecipient)

    override fun getUnreadMessageCount(): LiveData<Int> = unreadMessageCount

    override fun clearUnreadMessages() {
        // The newest message time becomes the read mark, or now when no message has a time; the
        // count is then set to 0 at once, and the next chat emission recounts against this mark.
        lastReadChatTime = chatManager.messagesState().value.mapNotNull { it.time }.maxOrNull() ?: System.currentTimeMillis()
        post(unreadMessageCount, 0)
    }

    override fun markChatRead() = clearUnreadMessages()

    override fun isChatEnabled(): LiveData<Boolean> = settingsManager.securitySettings.map { it.canUseChat }.asLiveData()

    /**
     * Copies the current settings with only the chat flag changed.
     */
    override suspend fun setChatEnabled(enabled: Boolean) =
        settingsManager.saveSecuritySettings(settingsManager.securitySettings.value.copy(canUseChat = enabled))

    // ---- notes ----

    override fun isNotesEnabled(): LiveData<Boolean> = settingsManager.securitySettings.map { it.canUseNotes }.asLiveData()

    override fun getFeatureList(): LiveData<FeatureList?> = settingsManager.featureList.asLiveData()

    override fun isPrivateChatEnabled(): LiveData<Boolean> = chatManager.privateChatEnabled.asLiveData()

    override fun getNotesRecipient(): LiveData<NotesRecipient> = notesManager.recipient.asLiveData()

    override suspend fun setNotesRecipient(notesRecipient: NotesRecipient) = notesManager.updateRecipient(notesRecipient)

    override fun getFirebaseInfo(): LiveData<FirebaseInfo?> =
        notesManager.firebaseInfo.map { info -> info?.let { FirebaseInfo(it.data) } }.asLiveData()

    // ---- settings, recording, security, encryption ----

    override fun getSecuritySettings(): LiveData<MeetingSecuritySettings> = settingsManager.securitySettings.asLiveData()

    override fun getSecuritySettingsChanges(): LiveData<Pair<MeetingSecuritySettings, MeetingSecuritySettings>> =
        settingsManager.securitySettingsChanges.asLiveData()

    override suspend fun updateSecuritySettings(securitySettings: MeetingSecuritySettings) =
        settingsManager.saveSecuritySettings(securitySettings)

    override fun getJoinBeforeHostState(): LiveData<JoinBeforeHostState> = settingsManager.joinBeforeHostState.asLiveData()

    override fun setJoinBeforeHostEnabled(enabled: Boolean) = launchRequest { settingsManager.setJoinBeforeHost(enabled) }

    override fun isRecording(): LiveData<Boolean> = recording

    override suspend fun setRecordingEnabled(enabled: Boolean) {
        // Toggles only when the current state differs from the one wanted.
        if (settingsManager.recordingState.value.isRecording != enabled) settingsManager.toggleRecording()
    }

    override fun isCaptionsEnabled(): LiveData<Boolean> = captionsEnabled

    override fun setCaptionsEnabled(enabled: Boolean) = post(captionsEnabled, enabled)

    /** The meeting options the host can turn on or off, with their state now. */
    override fun getDescribedOptions(): List<DescribedOption> {
        // Read once per call; the list does not follow later changes.
        val security = settingsManager.securitySettings.value
        return listOf(
            DescribedOption("canUseMeetingChat", security.canUseChat, "Chat"),
            DescribedOption("canUseMeetingNotes", security.canUseNotes, "Notes"),
            DescribedOption("canUseMeetingPrivateChat", security.canUseMeetingPrivateChat, "Private chat"),
            DescribedOption("autoLockMeeting", security.autoLockMeeting, "Lock meeting automatically"),
        )
    }

    override fun getE2eeState(): LiveData<E2eeState> = e2eeManager.e2eeState.asLiveData()

    override fun getE2eeAvailability(): LiveData<E2EEAvailability> = e2eeAvailability

    /**
     * Encryption counts as on while the state has a salt.
     */
    override fun isE2eeEnabled(): LiveData<Boolean> = e2eeManager.e2eeState.map { it.hasSalt }.asLiveData()

    override suspend fun checkMeetingPassword(password: String): Boolean = e2eeManager.verifyPassword(password)

    /**
     * True unless the manager throws.
     */
    override suspend fun sendMessageToWaitingRoom(message: String): Boolean =
        runCatching { joinRequestsManager.sendMessageToWaitingRoom(message) }.isSuccess

    override suspend fun setE2eeKey(key: String?, verify: Boolean) {
        when {
            // With verify set, only the check runs: a null key or a failed check posts
            // KEY_VALIDATION, and a passing key changes nothing; without verify, a key enables
            // encryption and null disables it.
            verify -> if (key == null || !e2eeManager.verifyPassword(key)) {
                post(requestError, RequestError(RequestError.Type.KEY_VALIDATION))
            }
            key != null -> e2eeManager.enableEncryption(key)
            else -> e2eeManager.disableEncryption()
        }
    }

    override fun getMeetingPassword(): LiveData<String> = meetingPassword

    private companion object {
        /**
         * Compared exactly, case included, with attendantType and attendeeType.
         */
        const val HOST_TYPE = "host"
    }
}
