/*
 * Drives the meeting's media options panel. loadMediaOptions posts the primary and popup id lists,
 * and each list is turned by switchMap through the mediator into a LiveData list of MediaOption
 * for the UI. Taps arrive through onMediaOptionClick and the handler methods, which usually log an
 * analytics event first. A handler then either calls the conference controller (on Dispatchers.IO
 * or inside a suspend function) or publishes a one-shot ConsumableValue event, such as an alert, a
 * popup anchored at a view, or a screen-share request. Dialog answers come back through
 * onDialogAction, keyed by the action string the AlertMessage carried.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.ascend.mobilemeetings.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evvotec.anymeeting.common.data.model.CallRatingData
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.extensions.livedata.sendEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import net.evvotec.anymeeting.janus.data.model.settings.BandwidthLimitMode
import net.evvotec.anymeeting.meeting.ui.features.common.media.livedata.MediaOptionsMediator
import net.evvotec.anymeeting.meeting.ui.features.common.media.model.MediaOptionsMapper
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper
import net.evvotec.logger.Analytics
import app.options.MediaOption
import app.ellanix.EllaNixState
import app.ellanix.MeetingSessionState
import app.lazy.ConsumableValue

/**
 * conferenceController supplies meeting state and performs meeting actions, while meetingNavigator
 * shows and hides the media panel and is told when the in-meeting survey is shown.
 */
class MediaOptionsViewModel(
    private val conferenceController: EllaNixState,
    private val meetingNavigator: MeetingSessionState,
    private val mediaOptionsMapper: MediaOptionsMapper,
    private val conferenceDataMapper: ConferenceDataMapper
) : ViewModel() {

    /**
     * Built from the same mapper and controller passed in; besides mapping ids to options it
     * answers getConferenceState and isOutgoingVideoDisabled, which are read below.
     */
    private val mediaOptionsMediator = MediaOptionsMediator(mediaOptionsMapper, conferenceController)

    /**
     * Both lists stay empty until loadMediaOptions runs, because switchMap emits nothing before
     * its source has a value; each new list makes switchMap drop the previous mediator source and
     * observe the new one.
     */
    private val primaryOptions = MutableLiveData<List<Int>>()
    private val secondaryOptions = MutableLiveData<List<Int>>()

    val primaryItemsProperty: LiveData<List<MediaOption>> = primaryOptions
        .switchMap { mediaOptionsMediator.getMediaOptions(it) }

    val secondaryItemsProperty: LiveData<List<MediaOption>> = secondaryOptions
        .switchMap { mediaOptionsMediator.getMediaOptions(it) }

    // True only when the mediator has a conference state and at least one item is not disabled.
    val anyItemEnabledProperty: LiveData<Boolean> = primaryItemsProperty
        .map { items ->
            val isMeetingReady = mediaOptionsMediator.getConferenceState().let {
                // The conference state is read only when the primary items emit, so a change of
                // state alone does not recompute this value.
                it != null
            }
            isMeetingReady && items.any { !it.isDisabled() }
        }

    /**
     * One-shot signals to the view, each set through sendEvent; a View payload is the anchor for
     * the popup the view should show.
     */
    val alertMessageProperty = MutableLiveData<ConsumableValue<AlertMessage>>()
    /**
     * Carries the formatted limit text built in canEnableVideo.
     */
    val maxFeedsMessageProperty = MutableLiveData<ConsumableValue<StringWrapper>>()
    /**
     * True asks the view to start screen sharing and false to stop; shouldRequestScreenShare reads
     * the last value sent.
     */
    val screenShareEnabledProperty = MutableLiveData<ConsumableValue<Boolean>>()
    val cameraEnabledEventProperty = MutableLiveData<ConsumableValue<Unit>>()
    val moreMenuEventProperty = MutableLiveData<ConsumableValue<View>>()
    val moreMenuAnchorEventProperty = MutableLiveData<ConsumableValue<View>>()
    val leaveEventProperty = MutableLiveData<ConsumableValue<Unit>>()
    val lockEventProperty = MutableLiveData<ConsumableValue<Unit>>()
    val startRecordingEventProperty = MutableLiveData<ConsumableValue<Unit>>()
    val stopRecordingEventProperty = MutableLiveData<ConsumableValue<Unit>>()
    val unmuteEventProperty = MutableLiveData<ConsumableValue<Unit>>()
    val callRatingEventProperty = MutableLiveData<ConsumableValue<CallRatingData>>()
    val virtualBackgroundEventProperty = MutableLiveData<ConsumableValue<View>>()

    private fun emitUnmuteEvent() {
        unmuteEventProperty.sendEvent(Unit)
    }

    private fun emitCallRatingEvent() {
        // The rating data is fetched from the controller at the moment the event is sent, not
        // cached.
        callRatingEventProperty.sendEvent(conferenceController.getCallRatingData())
    }

    private fun emitLockEvent() {
        lockEventProperty.sendEvent(Unit)
    }

    /**
     * The same call serves both the start dialog and the stop confirmation dialog in
     * onDialogAction.
     */
    private fun toggleRecording() {
        // Runs off the main thread on the dispatcher from Dispatchers.IO; the launch is tied to
        // viewModelScope, so a toggle still in flight is cancelled when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            conferenceController.toggleRecording()
        }
    }

    /**
     * onDialogAction passes false here; the flag is handed to the controller unchanged.
     */
    fun continueRecording(restart: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            conferenceController.continueRecording(restart)
        }
    }

    /**
     * onVideoToggled calls this with false; the launch returns at once, before the camera has
     * changed.
     */
    fun setCameraEnabled(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            conferenceController.setCameraEnabled(enabled)
        }
    }

    fun showMediaPanel() {
        meetingNavigator.showMediaPanel(true)
    }

    fun hideMediaPanel() {
        meetingNavigator.hideMediaPanel()
    }

    fun loadMediaOptions() {
        // postValue lets this run from any thread; the values are applied later on the main
        // thread, and if it runs twice before then, only the last lists are kept.
        primaryOptions.postValue(mediaOptionsMapper.getPrimaryOptions())
        secondaryOptions.postValue(mediaOptionsMapper.getPopupOptions())
    }

    /**
     * id is the action string of an AlertMessage; ids not listed here do nothing.
     */
    fun onDialogAction(id: String) {
        when (id) {
            "dialog_start_recording" -> {
                toggleRecording()
            }

            "dialog_stop_recording_confirmation" -> {
                Analytics.logEvent("Mobile App - Meeting Recording - Tap \u0421onfirm Stop recording")
                toggleRecording()
            }

            "dialog_continue_recording" -> {
                continueRecording(false)
            }

            "dialog_video_and_camera_enable" -> {
                // Outgoing video is enabled on the calling thread first, and only then is the feed
                // limit checked; when the limit is reached the view gets the max-feeds message
                // instead of the camera event.
                conferenceController.enableOutgoingVideo()
                if (canEnableVideo()) {
                    cameraEnabledEventProperty.sendEvent(Unit)
                }
            }
        }
    }

    /**
     * Has a side effect: when the limit is reached it also sends the message, e.g. with
     * getMaxVideoFeeds returning 4 the string is formatted with 4 and the result is false.
     */
    fun canEnableVideo(): Boolean {
        val maxVideoFeedsReachedError = conferenceController.isMaxVideoFeedsReached()
        if (maxVideoFeedsReachedError) {
            val maxVideoFeeds = conferenceController.getMaxVideoFeeds()
            maxFeedsMessageProperty.sendEvent(
                StringResourceWrapper(R.string.message_max_video_feeds, maxVideoFeeds)
            )
        }
        return !maxVideoFeedsReachedError
    }

    fun emitLeaveEvent() {
        leaveEventProperty.sendEvent(Unit)
    }

    /**
     * An active option means the microphone is on, so passing isActive mutes it; an inactive
     * option passes false and unmutes.
     */
    internal suspend fun toggleMicrophone(mediaOption: MediaOption) {
        when (mediaOption.isActive()) {
            true -> Analytics.logEvent("Mobile App - Meeting - Mute myself")
            else -> Analytics.logEvent("Mobile App - Meeting - Unmute myself")
        }
        conferenceController.setMicrophoneMuted(mediaOption.isActive())
    }

    /**
     * Three cases in order: an active option turns the camera off; disabled outgoing video raises
     * a dialog whose accept returns as "dialog_video_and_camera_enable"; otherwise the camera
     * event is sent only while under the feed limit.
     */
    internal fun onVideoToggled(mediaOption: MediaOption) {
        when (mediaOption.isActive()) {
            true -> Analytics.logEvent("Mobile App - Meeting - Disable Video")
            else -> Analytics.logEvent("Mobile App - Meeting - Enable Video")
        }

        if (mediaOption.isActive()) {
            setCameraEnabled(false)
        } else if (mediaOptionsMediator.isOutgoingVideoDisabled()) {
            alertMessageProperty.sendEvent(
                AlertMessage(
                    action = "dialog_video_and_camera_enable",
                    messageId = R.string.dialog_enable_outgoing_video_message,
                    titleId = R.string.dialog_enable_outgoing_video_title,
                    acceptButtonId = R.string.dialog_enable_video_button,
                    declineButtonId = android.R.string.cancel
                )
            )
        } else if (canEnableVideo()) {
            cameraEnabledEventProperty.sendEvent(Unit)
        }
    }

    /**
     * Logs the same analytics event as onMoreMenuOpened but feeds the anchor event, which
     * reactionsEvent also exposes.
     */
    internal fun onMoreMenuTapped(view: View) {
        Analytics.logEvent("Mobile App - Meeting - Tap More Menu")
        moreMenuAnchorEventProperty.sendEvent(view)
    }

    /**
     * An active option means the meeting is locked, so the negation unlocks it, and an inactive
     * option locks it.
     */
    internal suspend fun toggleMeetingLock(mediaOption: MediaOption) {
        when (mediaOption.isActive()) {
            true -> Analytics.logEvent("Mobile App - Meeting Settings - Unlock meeting")
            else -> Analytics.logEvent("Mobile App - Meeting Settings - Lock meeting")
        }
        conferenceController.setMeetingLocked(!mediaOption.isActive())
    }

    internal fun onMoreMenuOpened(view: View) {
        Analytics.logEvent("Mobile App - Meeting - Tap More Menu")
        moreMenuEventProperty.sendEvent(view)
    }

    /**
     * isRecording is read once up front. An active option raises the alert from
     * conferenceDataMapper; an inactive one sends the stop event when the controller reports
     * recording and the start event when it does not.
     */
    internal fun onRecordingToggled(mediaOption: MediaOption) {
        val isRecording = conferenceController.isRecording()
        val onConfirm = mediaOption.isActive()

        when {
            onConfirm -> Analytics.logEvent("Mobile App - Meeting Recording - Tap Stop recording in Meeting Settings")
            else -> Analytics.logEvent("Mobile App - Meeting Recording - Tap Start recording in Meeting Settings")
        }

        when {
            !onConfirm && isRecording -> stopRecordingEventProperty.sendEvent(Unit)
            !onConfirm && !isRecording -> startRecordingEventProperty.sendEvent(Unit)
            else -> alertMessageProperty.sendEvent(conferenceDataMapper.createRecordingAlert())
        }
    }

    internal fun onScreenShareToggled(mediaOption: MediaOption) {
        when {
            mediaOption.isActive() -> Analytics.logEvent("Mobile App - Screen share - Tap Stop Screen Sharing in Media panel")
            else -> Analytics.logEvent("Mobile App - Screen share - Tap Share Screen")
        }
        when {
            // Checked first, so stopping a share never depends on the bandwidth mode.
            mediaOption.isActive() -> screenShareEnabledProperty.sendEvent(false)
            // Only audio-only mode blocks starting; any other value, null included, falls through
            // to sending true.
            conferenceController.getBandwidthLimitMode().getValue() == BandwidthLimitMode.AUDIO_ONLY -> {
                alertMessageProperty.sendEvent(
                    AlertMessage(
                        action = "dialog_enable_screen_share_in_low_bandwidth",
                        messageId = R.string.screen_share_enable_in_low_bandwidth_hint_message,
                        titleId = R.string.screen_share_enable_in_low_bandwidth_hint_title,
                        acceptButtonId = R.string.screen_share_enable_in_low_bandwidth_hint_accept,
                        declineButtonId = android.R.string.cancel
                    )
                )
            }
            else -> screenShareEnabledProperty.sendEvent(true)
        }
    }

    /**
     * The view event is sent before the analytics log.
     */
    internal fun onVirtualBackgroundTapped(view: View) {
        virtualBackgroundEventProperty.sendEvent(view)
        Analytics.logEvent("Mobile App - More menu - Open Virtual Background")
    }

    // Events the meeting pager handles: open the settings tab, invite attendees, choose the audio
    // output, open the video filters or the reactions (each with the option's view as anchor).
    val openSettingsEvent = MutableLiveData<ConsumableValue<Unit>>()
    val inviteEvent = MutableLiveData<ConsumableValue<Unit>>()
    val audioSelectEvent = MutableLiveData<ConsumableValue<Unit>>()
    /**
     * Getters return the existing properties, so videoFilterEvent and
     * virtualBackgroundEventProperty carry the same values, as do reactionsEvent and
     * moreMenuAnchorEventProperty.
     */
    val videoFilterEvent: LiveData<ConsumableValue<View>> get() = virtualBackgroundEventProperty
    val reactionsEvent: LiveData<ConsumableValue<View>> get() = moreMenuAnchorEventProperty

    /** A media option was tapped; [view] is the option's button (anchor for popups). */
    fun onMediaOptionClick(option: MediaOption, view: View) {
        // Launched in viewModelScope so the handler may call suspend functions such as
        // toggleMicrophone, and it is cancelled when the view model is cleared.
        viewModelScope.launch { handleMediaOptionClick(option, view) }
    }

    internal fun openSettings() {
        openSettingsEvent.sendEvent(Unit)
    }

    internal fun openInvite() {
        inviteEvent.sendEvent(Unit)
    }

    /** Reporting a problem goes through the call rating dialog, which takes the report. */
    internal fun reportProblem() {
        emitCallRatingEvent()
    }

    fun onCallRatingShown() {
        // Forwards the notice to the navigator unchanged.
        meetingNavigator.onSurveyInMeetingShown()
    }

    /** Without the camera permission the camera stays off; the user is told why. */
    fun onCameraPermissionDenied() {
        // Uses the plain message parameter, with no action, so onDialogAction has no case for it.
        alertMessageProperty.sendEvent(AlertMessage(message = R.string.message_camera_permission_denied))
    }

    /** The last screen-share toggle of the media options asked to start sharing. */
    fun shouldRequestScreenShare(): Boolean = screenShareEnabledProperty.value?.value == true

    /** The meeting screen closes its dialogs: the media options close theirs too. */
    fun dismissOptions() {
        // Emits on leaveEventProperty, so observers of that property receive it the same way as a
        // leave.
        emitLeaveEvent()
    }
}
