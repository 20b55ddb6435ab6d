/*
 * Turns encryption off in a coroutine and learns that it is done by watching the encryption flag
 * rather than the call's result.
 */
package net.evvotec.anymeeting.meeting.ui.features.e2e.host

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ellanix.EllaNixState
import app.ellanix.MeetingSessionState
import app.lazy.ConsumableValue
import kotlinx.coroutines.launch
import net.evvotec.anymeeting.extensions.livedata.setEventValue

/**
 * The host's "turn off end-to-end encryption" dialog: confirming removes the meeting key; the
 * dialog closes once encryption is off.
 */
class DisableEndToEndHostViewModel(
    meetingSessionState: MeetingSessionState,
    private val ellaNixState: EllaNixState
) : ViewModel() {

    val loading = MutableLiveData(false)

    val closeEvent = MediatorLiveData<ConsumableValue<Boolean>>().apply {
        addSource(ellaNixState.isEndToEndEncryptionEnabled()) {
            // Any false value fires, including the current one when the dialog first observes, so
            // opening the dialog while encryption is already off closes it at once.
            if (!it) setEventValue(true)
        }
    }

    fun disable() {
        loading.value = true
        // viewModelScope cancels the call if the view model is cleared first.
        viewModelScope.launch {
            ellaNixState.applyEncryptionDecryptKey(null, false)
        }
    }
}
