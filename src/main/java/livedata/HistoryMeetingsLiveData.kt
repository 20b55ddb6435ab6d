/*
 * Republishes a list of history meetings with display fallbacks: an untitled-meeting string for
 * missing titles and, for meetings the user owns, the user's name when no organizer name exists.
 * setMeetings supplies the raw list. A user change rebuilds from the stored list, and the current
 * user is read at rebuild time rather than kept.
 */
package livedata

import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import app.user.UserInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.ascend.mobilemeetings.R
import app.calendar.mapper.CalendarDataMapper
import net.evvotec.anymeeting.calendar.domain.model.conference.HistoryMeeting
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper

class HistoryMeetingsLiveData(
    private val repository: CalendarDataMapper,
    private val userLiveData: LiveData<UserInfo>
): MediatorLiveData<List<HistoryMeeting>>() {

    init {
        addSource(userLiveData, ChangeObserverRouter(this, 5))
    }

    /**
     * Raw list as last given. It stays empty until setMeetings runs, so a rebuild before that
     * posts an empty list.
     */
    private var meetings: List<HistoryMeeting> = emptyList()

    /**
     * Uses postValue rather than setting the value, so the rebuild may run off the main thread and
     * observers receive the result later.
     */
    private fun rebuildList() {
        val user = userLiveData.value
        postValue(
            meetings.map {
                // Own meetings fall back to the current user's name
                val attendeeName = if (it.isOwner) it.organizerName ?: user?.name else it.organizerName
                return@map HistoryMeeting.copyWith(
                    it,
                    it.title ?: StringResourceWrapper(R.string.home_calendar_untitled_meeting),
                    attendeeName
                )
            }
        )
    }

    fun setMeetings(meetings: List<HistoryMeeting>) {
        this.meetings = meetings
        rebuildList()
    }

    companion object {
        @JvmStatic
        fun onUserChanged(liveData: HistoryMeetingsLiveData) = liveData.rebuildList()
    }
}
