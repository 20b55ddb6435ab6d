/*
 * Produces the list of scheduled meetings to display from a raw list given through setMeetings,
 * combined with the current search query, user and meeting data from three sources. Every rebuild
 * reads all three sources' current values, so each companion trigger gives the same result for the
 * same inputs. Each meeting that is kept is copied with a title fallback, an organizer-name
 * fallback, joinable and own-meeting flags, and the service label and icon for its external type.
 */
package livedata

import app.observers.DispatchObserver
import app.observers.CallbackObserver
import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import app.user.UserInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.ascend.mobilemeetings.R
import app.calendar.mapper.CalendarDataMapper
import net.evvotec.anymeeting.calendar.domain.model.conference.ExternalMeetingType
import net.evvotec.anymeeting.calendar.domain.model.conference.MeetingService
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import app.meeting.attendee.LoadingMeetingData

class ScheduledMeetingsLiveData(
    private val repository: CalendarDataMapper,
    private val queryLiveData: LiveData<String?>,
    private val userLiveData: LiveData<UserInfo?>,
    private val authLiveData: LiveData<LoadingMeetingData?>
) : MediatorLiveData<List<ScheduledMeeting>>() {

    init {
        addSource(queryLiveData, ChangeObserverRouter(this, 8))
        addSource(userLiveData, CallbackObserver(this, 6))
        addSource(authLiveData, DispatchObserver(this, 10))
    }

    /**
     * Raw list as last given. It stays empty until setMeetings runs, so any rebuild before that
     * posts an empty list.
     */
    private var meetings: List<ScheduledMeeting> = emptyList()

    private fun rebuildList() {
        val user = userLiveData.value
        val query = queryLiveData.value
        val auth = authLiveData.value
        postValue(
            meetings.mapNotNull {
                // && binds tighter than ||: while a query is typed, drop the meetings whose code does
                // not match it, and drop private meetings the user does not organize.
                if (!query.isNullOrEmpty() && it.meetingCode != query || it.isPrivate && !it.isOrganizer) {
                    return@mapNotNull null
                }
                // Organizers see their own name when the meeting has no organizer name. For
                // everyone else the organizer name is kept even when it is null.
                val attendeeName = if (it.isOrganizer) it.organizerName ?: user?.name else it.organizerName
                // A meeting counts as the user's when its meeting code or its external event id
                // matches the matching field of the current meeting data. A null id on the meeting
                // never matches, and null meeting data matches nothing.
                val isMyMeeting = (it.meetingCode != null && it.meetingCode == auth?.meetingIdentifier)
                        || (it.externalEventId != null && it.externalEventId == auth?.externalEventId)
                // Joinable once started by the organizer or from 15 minutes before the start
                val isJoinable = (it.isStarted && it.isOrganizer)
                        || ((it.startTime - System.currentTimeMillis()) < 900000L)
                return@mapNotNull ScheduledMeeting.copyWith(
                    it,
                    it.title ?: StringResourceWrapper(R.string.home_calendar_untitled_meeting),
                    attendeeName,
                    isJoinable,
                    isMyMeeting,
                    when (it.externalType) {
                        null -> null
                        ExternalMeetingType.PHONE_CALL, ExternalMeetingType.OTHER ->
                            MeetingService(
                                R.string.home_calendar_other_external,
                                R.drawable.ic_other_meeting
                            )
                        ExternalMeetingType.GO_TO_MEETING ->
                            MeetingService(
                                R.string.home_calendar_gotomeeting,
                                R.drawable.ic_logo_gotomeeting
                            )
                        ExternalMeetingType.ZOOM ->
                            MeetingService(
                                R.string.home_calendar_zoom,
                                R.drawable.ic_zoom
                            )
                        ExternalMeetingType.TEAMS ->
                            MeetingService(
                                R.string.home_calendar_teams,
                                R.drawable.ic_logo_teams
                            )
                        ExternalMeetingType.BLUE_JEANS ->
                            MeetingService(
                                R.string.home_calendar_bluejeans,
                                R.drawable.ic_blue_jeans
                            )
                        ExternalMeetingType.WEBEX ->
                            MeetingService(
                                R.string.home_calendar_webex,
                                R.drawable.ic_webex
                            )
                        ExternalMeetingType.GOOGLE_MEET ->
                            MeetingService(
                                R.string.home_calendar_google,
                                R.drawable.ic_googlemeet
                            )
                        ExternalMeetingType.ANYMEETING ->
                            MeetingService(
                                R.string.home_calendar_anymeeting,
                                R.drawable.ic_logo_anymeeting
                            )
                        ExternalMeetingType.ONLINE_MEETING ->
                            MeetingService(
                                R.string.home_calendar_onlinemeeting,
                                R.drawable.ic_logo_onlinemeeting
                            )
                        ExternalMeetingType.BLUE_MEET ->
                            MeetingService(
                                R.string.home_calendar_univerge_blue_meet,
                                R.drawable.ic_logo_ubmeet
                            )
                        ExternalMeetingType.ASCEND_MEETINGS ->
                            MeetingService(
                                R.string.home_calendar_ascendmeetings,
                                R.drawable.ic_logo_ascendmeetings
                            )
                    }
                )
            }
        )
    }

    fun setMeetings(meetings: List<ScheduledMeeting>) {
        this.meetings = meetings
        rebuildList()
    }

    companion object {
        /**
         * All three triggers run the same full rebuild. None of them stores its input, since each
         * rebuild reads the sources directly.
         */
        @JvmStatic
        fun onRepositoryChanged(liveData: ScheduledMeetingsLiveData) = liveData.rebuildList()

        @JvmStatic
        fun onUserChanged(liveData: ScheduledMeetingsLiveData) = liveData.rebuildList()

        @JvmStatic
        fun onQueryChanged(liveData: ScheduledMeetingsLiveData) = liveData.rebuildList()
    }
}
