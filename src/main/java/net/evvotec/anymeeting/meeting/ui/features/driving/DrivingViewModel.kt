/*
 * Derives the driving-mode page's state from the meeting's mute flag and security settings. The
 * icon LiveData combines the mute flag with canUnmute, and the hint LiveData combines both with
 * the hold-to-talk flag.
 */
package net.evvotec.anymeeting.meeting.ui.features.driving

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.drivingmode.DrivingModeTapHintLiveData
import app.drivingmode.MicIconLiveData
import app.ellanix.EllaNixState
import app.ellanix.MeetingSessionState
import net.evvotec.anymeeting.extensions.livedata.mapLiveData
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/**
 * The driving-mode page: the big microphone button's icon and hint, whether the user may unmute,
 * and the hold-to-talk flag ([setMuted] true while a long press holds the microphone open).
 */
class DrivingViewModel(
    private val ellaNixState: EllaNixState,
    private val meetingSessionState: MeetingSessionState
) : ViewModel() {

    /**
     * Starts false and is written only through setMuted.
     */
    private val holdToTalk = MutableLiveData(false)

    /** Unmuting is allowed unless the host forbids attendees to unmute themselves. */
    private val canUnmute: LiveData<Boolean> = ellaNixState.securitySettings.mapLiveData {
        // isHost is read again on each settings change rather than observed; a host always gets
        // true.
        ellaNixState.isHost() || it.canUnmuteAudio
    }

    private val micIcon = MicIconLiveData(ellaNixState.isAudioMuted(), canUnmute)

    private val tapHint = DrivingModeTapHintLiveData(ellaNixState.isAudioMuted(), holdToTalk, canUnmute)

    fun iconResource(): LiveData<Int> = micIcon

    fun primaryText(): LiveData<StringWrapper> = tapHint

    fun canUnmute(): LiveData<Boolean> = canUnmute

    /** True while the microphone is open. */
    fun talking(): LiveData<Boolean> = ellaNixState.isAudioMuted().mapLiveData { !it }

    /**
     * Exposes the same hold-to-talk flag that setMuted writes.
     */
    fun muteState(): LiveData<Boolean> = holdToTalk

    fun setMuted(muted: Boolean) {
        holdToTalk.value = muted
    }
}
