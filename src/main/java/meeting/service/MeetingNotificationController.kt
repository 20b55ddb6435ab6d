/*
 * Keeps the meeting notification in step with the session. A connection loss during a connecting
 * or connected conference makes the notification ongoing, and a meeting error makes it dismissable
 * again. start observes the conference state for the service's lifecycle. The error event and the
 * connection flag are observed forever only while the app is in the background, as set by
 * setForeground, and stop removes them. wasActive carries the previous connection flag from one
 * call to the next.
 */
package meeting.service

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.ellanix.MeetingSessionState
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.mapper.NotificationMapper
import net.evvotec.anymeeting.meeting.ui.service.observers.ConferenceObserver
import net.evvotec.anymeeting.meeting.ui.service.observers.IndexedObserver
import net.evvotec.anymeeting.meeting.ui.service.observers.TypedObserver
import conference.ConferenceStates

class MeetingNotificationController(
    private val notificationMapper: NotificationMapper,
    private val interactor: MeetingSessionState
) {

    private val conferenceState: LiveData<ConferenceState> = interactor.getConferenceState()
    /** The connection flag [onConnectionChanged] follows: up unless the session is reconnecting. */
    private val isConnected: LiveData<Boolean> = interactor.isReconnecting().map { !it }
    private val stateObserver = IndexedObserver(this, 1)
    private val errorObserver = TypedObserver(this, 1)
    private var wasActive = false

    fun onConferenceStateChanged(conferenceState: ConferenceState) {
        val finished = ConferenceStates.isFinished(conferenceState)
        // After this reset, a connected value must arrive before the next drop can make the
        // notification ongoing.
        if (finished) wasActive = false
    }

    fun onConnectionChanged(connected: Boolean) {
        // With wasActive true, connected false and state CONNECTED, the notification turns
        // ongoing. wasActive then becomes false, so a repeated false does nothing. A null state
        // counts as not connecting.
        val connecting = conferenceState.value?.run {
            this == ConferenceState.CONNECTING || this == ConferenceState.CONNECTED
        } ?: false
        if (wasActive && !connected && connecting) notificationMapper.setOngoing(true)
        wasActive = connected
    }

    private fun observeMeetingEvents(observe: Boolean) {
        if (observe) {
            interactor.getMeetingErrorEvent().observeForever(errorObserver)
            isConnected.observeForever(stateObserver)
        } else {
            interactor.getMeetingErrorEvent().removeObserver(errorObserver)
            isConnected.removeObserver(stateObserver)
        }
    }

    fun setForeground(foreground: Boolean) {
        // Observation runs only in the background. LiveData ignores an attempt to add a forever
        // observer that is already registered.
        observeMeetingEvents(!foreground)
        if (foreground) notificationMapper.clear()
    }

    fun start(lifecycleOwner: LifecycleService) {
        // This observer is bound to the service's lifecycle, so stop does not remove it.
        conferenceState.observe(lifecycleOwner, ConferenceObserver(this, 1))
    }

    /**
     * A meeting error while in the background: the notification no longer stays ongoing, so the
     * user can swipe it away. Always handled.
     */
    fun onMeetingError(error: MeetingError): Boolean {
        notificationMapper.setOngoing(false)
        return true
    }

    fun stop() {
        observeMeetingEvents(false)
    }
}
