/*
 * Connects the meeting repository and the call audio to the meeting screens. The init block
 * observes the repository's streams for good and turns them into state held here: the join state,
 * one-off events wrapped in ConsumableValue, a growing list of notifications, and meeting details
 * built from the join info and the title. A successful join goes through onJoinResult, which sets
 * up the repository first and then starts the call audio. The call audio's listener sends the end
 * of the call back into quitMeeting and a held call into audio pausing. Most getters return the
 * repository's LiveData as it is or mapped, and most commands pass straight to the repository.
 */
package net.evvotec.anymeeting.meeting.domain.interactors.meeting

import app.observers.DispatchObserver
import analytics.MediaStats
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.call.CallAudioRouter
import app.ellanix.MeetingSessionState
import app.firebase2.FirebaseInfo
import app.lazy.ConsumableValue
import app.meeting.attendee.EmojiReaction
import app.meeting.attendee.MeetingJoinInfo
import app.meeting.attendee.MeetingJoinResult
import app.meeting.attendee.VideoData
import app.meeting.info.MeetingDetails
import app.meeting.start.MeetingStartEvent
import chat.model.ChatMessage
import janus.settings.MeetingSecuritySettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import meeting.controls.CallSettingsStore
import meeting.controls.CallStateListener
import repository.ApiModuleBinding
import meeting.controls.MeetingRepository
import meeting.notification.MeetingNotificationFactory
import net.evvotec.anymeeting.common.data.model.CallRatingData
import net.evvotec.anymeeting.janus.data.model.peer.PauseReason
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError
import net.evvotec.anymeeting.meeting.domain.exceptions.RequestError
import net.evvotec.anymeeting.meeting.domain.hardware.AudioDevice
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState
import net.evvotec.anymeeting.meeting.domain.model.conference.ReactionType
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.MeetingNotification
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode

/**
 * The meeting session as the meeting screens and the connection service see it
 * ([MeetingSessionState]): it takes the join result into the meeting repository, starts and ends
 * the call audio, turns the repository's state into the screens' streams and one-off events
 * (meeting errors, request errors, reactions, notifications, the rating of a finished meeting)
 * and passes the user's commands on to the repository.
 */
class MeetingInteractor(
    private val settingsStore: CallSettingsStore,
    private val meetingApi: ApiModuleBinding,
    private val callAudioRouter: CallAudioRouter,
    private val repository: MeetingRepository,
    private val notificationFactory: MeetingNotificationFactory,
) : MeetingSessionState {

    /** Runs the repository's suspending calls that the plain commands start. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Holds the application context, not the one passed in, so no screen is kept alive here; only
     * initialize sets it.
     */
    private var appContext: Context? = null

    /**
     * Starts as not joining, with no failure and no error; onJoinResult, the waiting-room
     * observer, the conference state and onMeetingError replace it.
     */
    private val joinRequestState = MutableLiveData(MeetingStartEvent(false, false, null))
    private val meetingErrorEvent = MutableLiveData<ConsumableValue<MeetingError>>()
    /**
     * A mediator so that it can forward the repository's request errors; onError posts to it as
     * well.
     */
    private val requestErrorEvent = MediatorLiveData<ConsumableValue<RequestError>>()
    private val callRatingData = MutableLiveData<ConsumableValue<CallRatingData>>()
    private val finishedMeetingCode = MutableLiveData<String>()
    /**
     * Notifications pile up in order until clearNotifications empties the list.
     */
    private val notifications = MutableLiveData<List<ConsumableValue<MeetingNotification>>>(emptyList())
    /**
     * Fed only by the two sources added in init, and stays without a value until the join info
     * arrives.
     */
    private val meetingDetails = MediatorLiveData<MeetingDetails>()
    /**
     * Set by onResume and onPause.
     */
    private val meetingVisible = MutableLiveData(false)

    /**
     * Reset on each successful join, so a new meeting may show the survey again;
     * isSurveyInMeetingShown also reads the repository's own flag.
     */
    private var surveyShown = false
    /**
     * True when the last waiting-room value was true; only a change from true to false counts as
     * being let in, so a false with no true before it does nothing.
     */
    private var waited = false
    /**
     * Null until the first video mode arrives, which keeps that first mode from counting as a
     * switch.
     */
    private var lastVideoMode: VideoMode? = null
    /**
     * Written by the unread-count observer and read by onChatMessage; a null count is stored as 0.
     */
    private var unreadMessages = 0

    /** When the meeting screen last reported its time; nothing reads it back yet. */
    private var timestamp = 0L

    /** Hears the call audio of the meeting: a call that ends leaves the meeting, a held call pauses its audio. */
    private val callStateListener = object : CallStateListener {
        // Leaves only for this user (endForAll false); quitMeeting also ends the call audio.
        override fun onCallEnded() = quitMeeting(false)

        // The flag is inverted: active false pauses the audio and active true resumes it, both
        // with the USER reason.
        override fun onCallStateChanged(active: Boolean) = repository.setAudioPaused(!active, PauseReason.USER)
    }

    init {
        repository.meetingError.observeForever(DispatchObserver(this, 17))
        // The error is wrapped and then cleared in the repository, so the screens read it from
        // requestErrorEvent alone; null values add nothing.
        requestErrorEvent.addSource(repository.requestError) { error ->
            if (error != null) {
                requestErrorEvent.value = ConsumableValue(error)
                repository.clearRequestError()
            }
        }
        repository.conferenceState.observeForever { state -> onConferenceStateChanged(state) }
        repository.meetingEndedEvent.observeForever { onMeetingEnded() }
        repository.meetingNotification.observeForever { notification ->
            if (notification != null) addNotification(notification)
        }
        // Only a host is told of join requests, and a null or empty list adds nothing; each
        // non-empty list becomes one notification that covers every request in it.
        repository.joinRequests.observeForever { requests ->
            if (repository.isHost() && !requests.isNullOrEmpty()) {
                addNotification(notificationFactory.createJoinRequestNotification(requests))
            }
        }
        repository.videoMode.observeForever { mode -> onVideoModeChanged(mode) }
        // Kept current while no screen shows the chat's state (the meeting in the background).
        repository.unreadMessageCount.observeForever { count -> unreadMessages = count ?: 0 }
        repository.newChatMessage.observeForever { message -> onChatMessage(message) }
        repository.securitySettingsChanges.observeForever { (before, after) -> onSecuritySettingsChanged(before, after) }
        // Trace: the values true and then false set waited to true, then see waited and waiting
        // false, which posts a joining event and resets waited to false.
        repository.isInWaitingRoom.observeForever { waiting ->
            // Let in from the waiting room: the join goes on to the meeting.
            if (waited && waiting == false) joinRequestState.value = MeetingStartEvent(true, false, null)
            waited = waiting == true
        }
        // Both sources rebuild the details, so a title that changes after the join reaches the
        // screens.
        meetingDetails.addSource(repository.meetingJoinInfo) { updateMeetingDetails() }
        meetingDetails.addSource(repository.meetingTitle) { updateMeetingDetails() }
    }

    override fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * A join that succeeded starts the meeting session and its call audio; one that failed ends the joining. One who
     * waits at a locked meeting is joining once a host lets them in.
     */
    override fun onJoinResult(result: MeetingJoinResult) {
        // A failed join leaves the state as not joining, with no error; the repository and the
        // call audio are not touched.
        if (!result.isSuccess) {
            joinRequestState.value = MeetingStartEvent(false, false, null)
            return
        }
        surveyShown = false
        // Setup comes before the join state is set, so isInWaitingRoom on the next line reads the
        // repository's state for this session.
        repository.setup(result.meetingJoinInfo, result.attendantConnectionInfo, settingsStore.meetingSettings)
        // Joining is true unless the attendee is already in the waiting room; in that case the
        // waiting-room observer sets joining once the attendee is let in.
        joinRequestState.value = MeetingStartEvent(!isInWaitingRoom(), false, null)
        callAudioRouter.startCall(result.meetingJoinInfo.meetingCode, callStateListener)
    }

    private fun onConferenceStateChanged(state: ConferenceState?) {
        val current = joinRequestState.value ?: return
        // Joining lasts until the session is connected or has stopped.
        if (current.isJoining && state != ConferenceState.CONNECTING && state != ConferenceState.IDLE) {
            joinRequestState.value = current.copy(isJoining = false)
        }
    }

    /** A finished meeting gives its code and the data of its rating once, and ends the call audio. */
    private fun onMeetingEnded() {
        // The code is published only when the join info is known, and the rating data is read from
        // the repository at the moment the meeting ends.
        val code = repository.meetingJoinInfo.value?.meetingCode
        if (code != null) finishedMeetingCode.value = code
        callRatingData.value = ConsumableValue(repository.callRatingData)
        callAudioRouter.endCall()
    }

    private fun onVideoModeChanged(mode: VideoMode?) {
        val previous = lastVideoMode
        lastVideoMode = mode
        // The first mode is the meeting's start, not a switch.
        if (previous == null || previous == mode) return
        // Only switches into ACTIVE_TALKER or GRID are announced, e.g. GRID to ACTIVE_TALKER
        // passes true and ACTIVE_TALKER to GRID passes false; a repeated mode adds nothing.
        if (mode == VideoMode.ACTIVE_TALKER || mode == VideoMode.GRID) {
            addNotification(notificationFactory.createVideoModeNotification(mode == VideoMode.ACTIVE_TALKER))
        }
    }

    /**
     * Another attendee's chat message is told of when it stays unread, that is while the chat page (which reads the
     * messages it shows) is not shown: checked once the message has reached the screens.
     */
    private fun onChatMessage(message: ChatMessage?) {
        // The user's own messages and notification messages never make a notification.
        if (message == null || message.isUserMessage || message.isNotification) return
        // Launching on the main dispatcher puts the check after the current observer call, so
        // unreadMessages already counts this message; e.g. a count of 1 notifies, while 0 (the
        // message was read on the chat page) does not.
        scope.launch {
            if (unreadMessages > 0) {
                addNotification(notificationFactory.createChatMessageNotification(message))
            }
        }
    }

    /** The attendees (not the host) are told when the host takes from them a permission they had. */
    private fun onSecuritySettingsChanged(previous: MeetingSecuritySettings, settings: MeetingSecuritySettings) {
        // A host is never told of these changes.
        if (repository.isHost) return
        // A permission counts as taken when it was true before and false after; permissions gained
        // or kept add nothing, and several taken at once give a single notification.
        val permissions = listOf(MeetingSecuritySettings::canMuteOthers, MeetingSecuritySettings::canUnmuteAudio,
            MeetingSecuritySettings::canUnmuteWebcam, MeetingSecuritySettings::canShareScreenOrVideo,
            MeetingSecuritySettings::canUseChat, MeetingSecuritySettings::canUseNotes,
            MeetingSecuritySettings::canUseMeetingPrivateChat)
        if (permissions.any { it.get(previous) && !it.get(settings) }) {
            addNotification(notificationFactory.createSecurityRestrictionsNotification())
        }
    }

    private fun addNotification(notification: MeetingNotification) {
        // Builds a new list each time rather than changing the old one, so observers get a fresh
        // value on every addition.
        notifications.value = notifications.value.orEmpty() + ConsumableValue(notification)
    }

    private fun updateMeetingDetails() {
        // Nothing is built before the join info arrives; the repository's title wins over the
        // title from the join info when it is set.
        val info = repository.meetingJoinInfo.value ?: return
        meetingDetails.value = MeetingDetails(
            info.meetingCode,
            repository.meetingTitle.value ?: info.title,
            info.hostDisplayName,
        )
    }

    /**
     * The store keeps the name for later meetings, and the repository applies it to the current
     * session.
     */
    override fun setDisplayName(name: String) {
        settingsStore.setDisplayName(name)
        repository.setDisplayName(name)
    }

    /**
     * Each call builds a new mapped LiveData, and every reaction is wrapped anew.
     */
    override fun getReactionEvent(): LiveData<ConsumableValue<EmojiReaction>> =
        repository.emojiReaction.map { ConsumableValue(it) }

    override fun isAudioEnabled(): LiveData<Boolean> = repository.isAudioConnected

    override fun isVideoEnabled(): LiveData<Boolean> = repository.isCameraEnabled

    override fun reconnect() = repository.restartMedia()

    override fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    override fun getActiveSpeakerVideo(): LiveData<VideoData> = repository.activeSpeakerVideo

    override fun getScreenShareVideo(): LiveData<VideoData> = repository.screenShareVideo

    override fun setPageIndex(index: Int) = repository.setCurrentVideoPage(index)

    /** Asks for the videos of the page on screen again. */
    override fun refresh() = repository.setCurrentVideoPage(repository.currentVideoPage)

    /**
     * The first attendee marked as the current user; null when the list is null or no attendee is
     * marked.
     */
    override fun getCurrentAttendee(): LiveData<Attendee?> =
        repository.attendees.map { attendees -> attendees?.firstOrNull { it.isCurrentUser } }

    override fun isJoining(): LiveData<Boolean> = joinRequestState.map { it.isJoining }

    override fun getAttendees(): LiveData<Collection<Attendee>> = repository.attendees

    override fun isConnectedToMeeting(): Boolean = repository.isConnected

    override fun isMuted(): LiveData<Boolean> = repository.isMicrophoneMuted

    /** Only the host role can be given to another attendee. */
    override suspend fun setParticipantRole(attendeeId: String, role: String) {
        // The comparison ignores case, so "host" and "HOST" both work; any other role is dropped
        // without an error.
        if (role.equals(Attendee.Type.HOST.name, ignoreCase = true)) {
            repository.makeHost(attendeeId)
        }
    }

    override fun getMediaStats(): LiveData<MediaStats> = repository.mediaStats

    override fun onSurveyInMeetingShown() {
        surveyShown = true
    }

    /**
     * True when either this interactor or the repository has recorded the survey.
     */
    override fun isSurveyInMeetingShown(): Boolean = surveyShown || repository.isSurveyInMeetingShown

    override fun getRaisedHandIds(): LiveData<List<Long>> = repository.raisedHandIds

    /** No part of the meeting reports breakout rooms; the attendee list reads the raised hands. */
    override fun getBreakoutRoomIds(): LiveData<List<Long>> = MutableLiveData(emptyList())

    override fun getCallRatingData(): MutableLiveData<ConsumableValue<CallRatingData>> = callRatingData

    override fun getConferenceState(): LiveData<ConferenceState> = repository.conferenceState

    override fun getFinishedMeetingCode(): LiveData<String> = finishedMeetingCode

    override fun getJoinRequestState(): LiveData<MeetingStartEvent> = joinRequestState

    override fun getMeetingErrorEvent(): MutableLiveData<ConsumableValue<MeetingError>> = meetingErrorEvent

    override fun getVideoPage(page: Int): LiveData<Collection<VideoData>> = repository.getVideoPage(page)

    override fun getVideoPageCount(): LiveData<Int> = repository.videoPageCount

    override fun isHost(): Boolean = repository.isHost

    override suspend fun setRecording(enabled: Boolean) = repository.setRecordingEnabled(enabled)

    override fun getLocalVideo(): LiveData<VideoData> = repository.localVideo

    override fun clearNotifications() {
        notifications.value = emptyList()
    }

    /** Fires when someone else mutes this user's microphone. */
    override fun getMuteEvent(): LiveData<ConsumableValue<Boolean>> =
        repository.muteAction.map { ConsumableValue(true) }

    override fun getPinnedVideo(): LiveData<VideoData> = repository.pinnedVideo

    override fun getAllVideos(): LiveData<Collection<VideoData>> = repository.videos

    override fun stopScreenShare() = repository.stopScreenShare()

    /**
     * Ends the meeting for everyone, unlike the call audio's end, which leaves only for this user.
     */
    override fun endMeeting() = quitMeeting(true)

    override fun isRecording(): LiveData<Boolean> = repository.isRecording

    override fun isReconnecting(): LiveData<Boolean> = repository.isReconnecting

    /**
     * Used by the user's leave or end and by the end of the call audio; the repository quits first
     * and the call audio ends after it.
     */
    override fun quitMeeting(endForAll: Boolean) {
        repository.quitMeeting(endForAll)
        callAudioRouter.endCall()
    }

    override fun isLocked(): LiveData<Boolean> = repository.isMeetingLocked

    override fun setHandRaised(raised: Boolean) = repository.setHandRaised(raised)

    override fun removeRaisedHand(attendeeId: Long) = repository.removeRaisedHand(attendeeId)

    /** The meeting screen is back: the camera sends again. */
    override fun onResume() {
        // The visibility flag and the camera pause always change together with onPause.
        meetingVisible.value = true
        repository.setVideoPaused(false, PauseReason.USER)
    }

    /** The meeting screen is hidden: the camera pauses until it is back. */
    override fun onPause() {
        meetingVisible.value = false
        repository.setVideoPaused(true, PauseReason.USER)
    }

    override fun isMeetingVisible(): LiveData<Boolean> = meetingVisible

    override fun getMeetingDetails(): LiveData<MeetingDetails> = meetingDetails

    /**
     * A null waiting-room value counts as not waiting.
     */
    override fun isInWaitingRoom(): Boolean = repository.isInWaitingRoom.value == true

    override fun getMeetingJoinInfo(): LiveData<MeetingJoinInfo> = repository.meetingJoinInfo

    override fun getAttendeeVideo(id: Long): LiveData<VideoData> = repository.getVideo(id)

    override fun getRequestErrorEvent(): LiveData<ConsumableValue<RequestError>> = requestErrorEvent

    override fun getFirebaseInfo(): LiveData<FirebaseInfo> = repository.firebaseInfo

    override fun getSelectedAudioDevice(): LiveData<AudioDevice> = callAudioRouter.deviceLiveData

    override fun sendReaction(reactionType: ReactionType) = repository.sendReaction(reactionType)

    override fun getNotifications(): LiveData<List<ConsumableValue<MeetingNotification>>> = notifications

    override fun setSpeakerOn(on: Boolean) {
        repository.setSpeakerEnabled(on)
        // The volume notification gets true when the speaker is turned off, e.g.
        // setSpeakerOn(false) passes true.
        addNotification(notificationFactory.createVolumeNotification(!on))
    }

    override fun setCameraEnabled(enabled: Boolean) = repository.setCameraEnabled(enabled)

    override fun setMicrophoneMuted(muted: Boolean) = repository.setMicrophoneMuted(muted)

    /** Whether the media options panel is shown, and whether in full; nothing reads it back yet. */
    private var mediaPanelShown = false
    private var mediaPanelExpanded = false

    override fun showMediaPanel(expanded: Boolean) {
        mediaPanelShown = true
        mediaPanelExpanded = expanded
    }

    override fun hideMediaPanel() {
        mediaPanelShown = false
        mediaPanelExpanded = false
    }

    /** A user action that failed: the screens say so once. */
    override fun onError(error: Throwable) {
        // Every throwable becomes the same USER_ACTION_FAILED error, and postValue allows a call
        // from any thread.
        requestErrorEvent.postValue(ConsumableValue(RequestError(RequestError.Type.USER_ACTION_FAILED)))
    }

    companion object {
        /** The repository's meeting error: stops the joining and is shown once. */
        @JvmStatic
        fun onMeetingError(target: MeetingInteractor, error: MeetingError?) {
            // A null error changes nothing.
            error ?: return
            target.meetingErrorEvent.value = ConsumableValue(error)
            // The join state becomes not joining, with the second flag set and the error attached,
            // whatever state it held before.
            target.joinRequestState.value = MeetingStartEvent(false, true, error)
        }
    }
}
