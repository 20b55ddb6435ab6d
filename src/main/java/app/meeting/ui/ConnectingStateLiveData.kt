/*
 * Mirrors one boolean source value for value, and only while this mediator has an active observer.
 */
package app.meeting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Follows the meeting's connecting flag (true while the meeting is connecting or reconnecting).
 */
class ConnectingStateLiveData(isConnecting: LiveData<Boolean>) : MediatorLiveData<Boolean>() {
    init {
        addSource(isConnecting) { value = it }
    }
}
