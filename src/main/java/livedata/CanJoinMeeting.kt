/*
 * Derives a Boolean that is true only when a calendar status has arrived, that status has no
 * calendar provider, and the current user has calendar integration. Two sources are registered at
 * construction. The companion functions store each new input in a field and recompute from both
 * fields, so either input may change first.
 */
package livedata

import app.observers.DispatchObserver
import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import app.user.UserInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import calendar.api.UserCalendarStatus

class CanJoinMeeting(
    user: LiveData<UserInfo>,
    calendarStatus: LiveData<UserCalendarStatus>,
): MediatorLiveData<Boolean>() {

    /**
     * Null until a status arrives, which keeps the result false whatever the user says.
     */
    private var status: UserCalendarStatus? = null
    private var enabled = false

    init {
        addSource(calendarStatus, DispatchObserver(this, 5))
        addSource(user, ChangeObserverRouter(this, 4))
    }

    private fun recompute() {
        value = status != null && status?.calendarProvider == null && enabled
    }

    companion object {
        @JvmStatic
        fun onStatusChanged(liveData: CanJoinMeeting, status: UserCalendarStatus) {
            liveData.status = status
            liveData.recompute()
        }

        @JvmStatic
        fun onUserChanged(liveData: CanJoinMeeting, user: UserInfo?) {
            liveData.enabled = user?.hasCalendarIntegration ?: false
            liveData.recompute()
        }
    }
}
