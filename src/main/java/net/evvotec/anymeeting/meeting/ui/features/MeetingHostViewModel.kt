/*
 * Combines encryption, session and audio-device state from EllaNixState and MeetingSessionState
 * into the LiveData that the host screen observes. The screen mode comes from whether an
 * end-to-end key is still needed and whether picture-in-picture is active. The host must report
 * visibility, stops and picture-in-picture changes through the on and set methods, and call
 * lifecycleObservable().observe to forward resume and pause. The move-to-background event lives in
 * the companion, so every instance shares it.
 */
package net.evvotec.anymeeting.meeting.ui.features

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ellanix.EllaNixState
import app.ellanix.MeetingSessionState
import app.lazy.ConsumableValue
import meeting.MeetingScreenModeLiveData
import net.evvotec.anymeeting.extensions.livedata.map
import net.evvotec.anymeeting.extensions.livedata.sendEvent
import net.evvotec.anymeeting.meeting.domain.hardware.AudioDeviceType
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState
import net.evvotec.anymeeting.meeting.ui.features.common.model.MeetingScreenMode

/**
 * State of the meeting host screen: which destination it shows (meeting, picture-in-picture or
 * the end-to-end key entry), picture-in-picture and move-to-background requests, the handset
 * audio mode for the proximity sensor, and when the meeting is closed.
 */
class MeetingHostViewModel(
    private val ellaNixState: EllaNixState,
    private val meetingSessionState: MeetingSessionState,
) : ViewModel() {

    /**
     * Starts false. setInPictureInPictureMode changes it, and onFragmentStopped resets it.
     */
    private val pictureInPictureActive = MutableLiveData(false)

    /** True while end-to-end encryption is on and no valid key has been entered yet. */
    private val e2eeKeyRequired = MediatorLiveData<Boolean>().apply {
        val encryptionEnabled = ellaNixState.isEndToEndEncryptionEnabled()
        val validKey = ellaNixState.hasValidEndToEndEncryptionKey()
        // Runs when either source changes. A null key state counts as no valid key, so with
        // encryption on and the key state still null, the key entry is shown.
        val update = {
            value = encryptionEnabled.value == true && validKey.value != true
        }
        addSource(encryptionEnabled) { update() }
        addSource(validKey) { update() }
    }

    private val screenMode: LiveData<MeetingScreenMode> =
        MeetingScreenModeLiveData(e2eeKeyRequired, pictureInPictureActive)

    /**
     * Fed only by enablePictureInPicture through sendEvent.
     */
    private val enterPictureInPicture = MutableLiveData<ConsumableValue<Unit>>()

    /**
     * True only when the conference reaches CLOSED. ERROR or ENDING alone does not close the
     * screen.
     */
    private val closeMeeting: LiveData<Boolean> =
        meetingSessionState.conferenceState.map { it == ConferenceState.CLOSED }

    /**
     * A null device, or any type other than HANDSET, maps to false.
     */
    private val audioModeChanged: LiveData<Boolean> =
        ellaNixState.selectedAudioDevice.map { it?.type == AudioDeviceType.HANDSET }

    private val lifecycleObservable = LifecycleObservable(meetingSessionState)

    /**
     * Set by onFragmentVisible. It gates enablePictureInPicture.
     */
    private var isFragmentVisible = false

    fun screenMode(): LiveData<MeetingScreenMode> = screenMode

    fun closeMeeting(): LiveData<Boolean> = closeMeeting

    fun enterPictureInPictureEvent(): LiveData<ConsumableValue<Unit>> = enterPictureInPicture

    fun moveToBackgroundEvent(): LiveData<ConsumableValue<Unit>> = moveToBackground

    /** True when audio plays through the handset earpiece, so the proximity sensor is used. */
    fun audioModeChanged(): LiveData<Boolean> = audioModeChanged

    fun lifecycleObservable(): LifecycleObservable = lifecycleObservable

    fun onFragmentVisible(visible: Boolean) {
        isFragmentVisible = visible
    }

    /**
     * The host stopped. Picture-in-picture ends with a stop while the screen is not being
     * recreated, so the mode is reset then.
     */
    fun onFragmentStopped(isChangingConfigurations: Boolean) {
        if (!isChangingConfigurations && pictureInPictureActive.value == true) {
            pictureInPictureActive.value = false
        }
    }

    fun setInPictureInPictureMode(inPictureInPicture: Boolean) {
        // Writes only on a real change, so the LiveData does not send the same value to observers
        // again.
        if (pictureInPictureActive.value != inPictureInPicture) {
            pictureInPictureActive.value = inPictureInPicture
        }
    }

    /** Asks the host to enter picture-in-picture while the meeting is shown and connected. */
    fun enablePictureInPicture() {
        // All three conditions must hold. If screenMode has no value yet, the check fails and no
        // request is sent.
        if (isFragmentVisible && meetingSessionState.isConnectedToMeeting &&
            screenMode.value == MeetingScreenMode.NORMAL
        ) {
            enterPictureInPicture.sendEvent(Unit)
        }
    }

    /**
     * Forwards the host's resume and pause to the meeting session while the owner passed to
     * [observe] lives.
     */
    class LifecycleObservable(private val meetingSessionState: MeetingSessionState) {
        /**
         * Each call adds a new observer. Observing the same owner twice therefore forwards every
         * resume and pause twice.
         */
        fun observe(owner: LifecycleOwner) {
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    meetingSessionState.onResume()
                }

                override fun onPause(owner: LifecycleOwner) {
                    meetingSessionState.onPause()
                }
            })
        }
    }

    companion object {
        /**
         * Requests to put the app in the background (the meeting's minimise button). Kept here
         * because the pager model that receives the tap and this host model are separate.
         */
        private val moveToBackground = MutableLiveData<ConsumableValue<Unit>>()

        @JvmStatic
        fun requestMoveToBackground() {
            // postValue allows calls from any thread. If several posts arrive before the main
            // thread runs, only the last one is delivered.
            moveToBackground.postValue(ConsumableValue(Unit))
        }
    }
}
