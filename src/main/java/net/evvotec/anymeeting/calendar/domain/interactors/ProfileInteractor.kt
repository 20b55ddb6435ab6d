/*
 * Each use case runs its repository calls inside calendarCall, which turns any exception into a
 * CalendarException through toError, so screens catch one type and read its MeetingError.
 * Successful network loads and new schedulings are written to the local meeting cache. Calendar
 * status changes keep PREF_CALENDAR_PROVIDER in step, and that key is how the widgets learn
 * whether a calendar is connected. The LiveData fields carry one-off events to observers.
 */
package net.evvotec.anymeeting.calendar.domain.interactors

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calendar.CalendarConnection
import app.calendar.CalendarRepository
import app.calendar.CalendarSyncPreferences
import app.calendar.ScheduledMeetingRepository
import app.calendar.model.HistoryMeetingQuery
import app.calendar.model.ScheduledMeetingQuery
import app.lazy.ConsumableValue
import app.meeting.details.MeetingDetailsResult
import app.meeting.model.MeetingParamsRequest
import app.user.UserInfo
import calendar.ProfileInteractor2
import calendar.api.CalendarSignUpConfirmation
import calendar.api.MeetingParticipant
import calendar.api.ScheduleMeetingRequest
import calendar.api.UserCalendarStatus
import java.io.IOException
import meeting.invite.NewMeetingInfo
import net.evvotec.anymeeting.calendar.domain.model.calendar.CalendarException
import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo
import net.evvotec.anymeeting.calendar.domain.model.conference.HistoryMeeting
import net.evvotec.anymeeting.calendar.domain.model.conference.MeetingItem
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting
import net.evvotec.anymeeting.calendar.ui.model.MeetingDetails
import net.evvotec.anymeeting.common.data.auth.ITokenProvider
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingHostException

/**
 * The calendar's use cases over its repositories: meeting lists (the network first, the local cache when the network
 * fails), starting a meeting, scheduling, details, and the connected cloud calendar. Failures come out as
 * [CalendarException] with the [MeetingError] the screens show.
 */
class ProfileInteractor(
    private val connection: CalendarConnection,
    private val calendarRepository: CalendarRepository,
    private val meetingRepository: ScheduledMeetingRepository,
    private val syncPreferences: CalendarSyncPreferences,
    private val prefsStorage: PrefsStorage,
    private val tokenProvider: ITokenProvider,
) : ProfileInteractor2 {

    private val errorEvents = MutableLiveData<ConsumableValue<MeetingError>>()
    /**
     * Posted with true once a calendar has been linked in connectCalendar.
     */
    private val successEvents = MutableLiveData<ConsumableValue<Boolean>>()
    private val notifications = MutableLiveData<String>()

    override fun getErrorEvents() = errorEvents

    override fun getSuccessEvents() = successEvents

    override fun getNotifications(): LiveData<String> = notifications

    /**
     * Errors that already carry a MeetingError keep it; an IOException becomes NO_INTERNET;
     * anything else, including the IllegalArgumentException from a rejected scheduled meeting,
     * becomes SERVER_ERROR.
     */
    private fun toError(e: Throwable): MeetingError = when (e) {
        is CalendarException -> e.error
        is MeetingHostException -> e.error
        is IOException -> MeetingError(MeetingError.Type.NO_INTERNET)
        else -> MeetingError(MeetingError.Type.SERVER_ERROR)
    }

    /**
     * A CalendarException thrown inside is wrapped again with its own error, so the error the
     * screen sees stays the same.
     */
    private suspend fun <T> calendarCall(block: suspend () -> T): T = try {
        block()
    } catch (e: Exception) {
        throw CalendarException(toError(e))
    }

    override suspend fun getScheduledMeetings(scheduleParams: ScheduledMeetingQuery): List<ScheduledMeeting> =
        run {
            val from = scheduleParams.startsAfter
            val to = scheduleParams.startsBefore
            // The IOException catch must stay ahead of the general one, or offline loads would
            // fail instead of reading the cache; an empty cached range rethrows as the NO_INTERNET
            // error.
            try {
                val meetings = calendarRepository.getScheduledMeetings(scheduleParams)
                // Caches exactly the queried range so a later offline call with the same range
                // finds it.
                meetingRepository.replaceScheduledMeetings(meetings, from, to)
                meetings
            } catch (e: IOException) {
                // Offline: the meetings of the range as last loaded.
                meetingRepository.getScheduledMeetingsInRange(from, to)
                    .ifEmpty { throw CalendarException(toError(e)) }
            } catch (e: Exception) {
                throw CalendarException(toError(e))
            }
        }

    override suspend fun getMeetingHistory(historyQuery: HistoryMeetingQuery): List<HistoryMeeting> =
        run {
            calendarCall { calendarRepository.getHistoryMeetings(historyQuery) }
        }

    /** Starts a meeting on the service and gives its code. */
    override suspend fun createInvitation(meetingParamsRequest: MeetingParamsRequest): String =
        run {
            calendarCall { calendarRepository.createMeetingInvitation(meetingParamsRequest) }
        }

    override suspend fun scheduleMeeting(scheduleMeetingParams: NewMeetingInfo): ScheduledMeeting =
        run {
            calendarCall {
                // Each attendee becomes a MeetingParticipant with only a name and an e-mail.
                val request = with(scheduleMeetingParams) {
                    ScheduleMeetingRequest(title, startTime, endTime, attendees.map { MeetingParticipant(it.name, it.email) }, description, password)
                }
                val meeting = calendarRepository.scheduleMeeting(request)
                // Cached right away so the new meeting is available to findScheduledMeeting and
                // offline lists before the next full load.
                meetingRepository.saveScheduledMeetings(listOf(meeting))
                meeting
            }
        }

    /**
     * Cache only, with no network and no error wrapping; str is looked up as a meeting code and
     * str2 as a calendar event id, as DBRepository reads them.
     */
    override suspend fun findScheduledMeeting(str: String, str2: String): ScheduledMeeting? =
        run { meetingRepository.getScheduledMeeting(str, str2) }

    override suspend fun loadMeetingDetails(meetingItem: MeetingItem): MeetingDetailsResult =
        run {
            calendarCall {
                // Only history meetings need the network; a scheduled meeting's attendees come
                // from the item itself, with no recording or notes.
                when (meetingItem) {
                    is HistoryMeeting -> calendarRepository.getMeetingDetails(meetingItem.code)
                    is ScheduledMeeting -> MeetingDetailsResult(meetingItem.attendees.orEmpty().toSet(), null, null, null, null)
                    else -> MeetingDetailsResult(emptySet(), null, null, null, null)
                }
            }
        }

    override suspend fun getAttendees(meetingDetails: MeetingDetails): Collection<AttendeeInfo> =
        run {
            calendarCall {
                val code = meetingDetails.code
                // A history entry without a code falls back to the attendees already on the
                // details.
                if (meetingDetails.isHistory && code != null) {
                    calendarRepository.getAttendees(code)
                } else {
                    meetingDetails.attendees
                }
            }
        }

    /**
     * The stored user only, without a network call; null before the first load.
     */
    override fun getCalendarState(): UserInfo? = connection.getConnection()

    /**
     * Always fetches and stores the user, features and identity again.
     */
    override suspend fun loadCalendarState(): UserInfo =
        run { calendarCall { connection.connect(true) } }

    override suspend fun getUserCalendarStatus(): UserCalendarStatus =
        run {
            // Stored after the call succeeds; a null provider marks the calendar as not connected
            // for the widgets.
            calendarCall { calendarRepository.getUserCalendarStatus() }
                // The widgets read the connected provider from here.
                .also { prefsStorage.storeString(PrefsStorage.PREF_CALENDAR_PROVIDER, it.calendarProvider) }
        }

    override suspend fun fetchUserStatus(str: String): UserCalendarStatus =
        run { calendarCall { calendarRepository.getCalendarStatusFor(str) } }

    /** Whether the account [str] has a cloud calendar connected. */
    override suspend fun checkConnection(str: String): Boolean =
        run {
            // Connected means the status names a provider; a null provider gives false.
            calendarCall { calendarRepository.getCalendarStatusFor(str).calendarProvider != null }
        }

    override suspend fun isImpersonateAccountExist(): Boolean =
        run { calendarCall { calendarRepository.isImpersonateAccountExist() } }

    override suspend fun getCalendarSignUpUrl(): String =
        run { calendarCall { calendarRepository.getCalendarSignUpUrl() } }

    override suspend fun connectCalendar(connectCalendarParams: CalendarSignUpConfirmation): Unit =
        run {
            calendarCall {
                // A null code is sent as an empty string.
                calendarRepository.linkCalendar(connectCalendarParams.code.orEmpty())
                // Sync is turned on and the success event posted only after the link succeeded;
                // postValue works from whatever thread the coroutine runs on.
                syncPreferences.setCalendarSyncEnabled(true)
                successEvents.postValue(ConsumableValue(true))
            }
        }

    override suspend fun disconnectCalendar(): Unit =
        run {
            calendarCall {
                calendarRepository.disconnectCalendar()
                // Cleared only after the service disconnect succeeded, so a failed disconnect
                // keeps the widgets showing a connected calendar.
                prefsStorage.storeString(PrefsStorage.PREF_CALENDAR_PROVIDER, null)
                syncPreferences.setCalendarSyncEnabled(false)
            }
        }

    /** Reloads the user and their calendar connection from the service. */
    override suspend fun reconnectCalendar(): Unit =
        run {
            // The refreshed user is discarded; callers read it afterwards through
            // getCalendarState.
            calendarCall { connection.connect(true) }
            Unit
        }
}
