/*
 * Every method runs its requests inside mapped, which rethrows only retrofit2.HttpException as the
 * mapper's error. Network IOExceptions and other exceptions pass through unchanged, which lets
 * ProfileInteractor fall back to the local cache when offline. Query times arrive as epoch
 * milliseconds and the mapper turns them into the service's date strings before each request;
 * responses are mapped into the domain's meeting types.
 */
package net.evvotec.anymeeting.calendar.data.repository

import app.calendar.CalendarRepository
import app.calendar.model.CalendarSyncSettings
import app.calendar.model.ConvertedMeeting
import app.calendar.model.HistoryMeetingQuery
import app.calendar.model.ScheduledMeetingQuery
import app.meeting.mapping.MeetingMapper
import app.meeting.model.MeetingParamsRequest
import calendar.api.CalendarSignUpConfirmation
import calendar.api.ConnectImpersonateRequest
import calendar.api.ScheduleMeetingRequest
import calendar.api.UserCalendarStatus
import java.util.Date
import net.evvotec.anymeeting.calendar.data.datasource.rest.CalendarAuthenticatedApi
import net.evvotec.anymeeting.calendar.data.datasource.rest.FirebirdAuthenticatedApi
import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo
import net.evvotec.anymeeting.calendar.domain.model.conference.HistoryMeeting
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting
import retrofit2.HttpException

/**
 * The calendar's data from the network: scheduled meetings and history from the meeting service (Firebird), the
 * connected cloud calendar from the calendar service. HTTP errors come out as the [MeetingMapper.mapHttpError]
 * exceptions the screens read.
 */
class CalendarApiRepository(
    private val firebirdApi: FirebirdAuthenticatedApi,
    private val calendarApi: CalendarAuthenticatedApi,
    private val mapper: MeetingMapper,
) : CalendarRepository {

    /**
     * The catch also covers HTTP errors from any of several requests inside one block, as in
     * isImpersonateAccountExist.
     */
    private suspend fun <T> mapped(block: suspend () -> T): T = try {
        block()
    } catch (e: HttpException) {
        throw mapper.mapHttpError(e)
    }

    override suspend fun getHistoryMeetings(query: HistoryMeetingQuery): List<HistoryMeeting> =
        run {
            mapped {
                // startsAfter and startsBefore are epoch milliseconds wrapped in Date for
                // formatting; take and skip page through the history.
                val list = firebirdApi.getMeetingHistory(
                    mapper.formatServerDate(Date(query.startsAfter)),
                    mapper.formatServerDate(Date(query.startsBefore)),
                    query.take, query.skip
                )
                mapper.toHistoryMeetings(list)
            }
        }

    override suspend fun getScheduledMeetings(query: ScheduledMeetingQuery): List<ScheduledMeeting> =
        run {
            mapped {
                val result = firebirdApi.getScheduledMeetings(
                    mapper.formatServerDate(Date(query.startsAfter)),
                    mapper.formatServerDate(Date(query.startsBefore)),
                )
                // A null data list gives an empty result, and entries the mapper maps to null are
                // dropped rather than failing the whole list.
                result.data.orEmpty().mapNotNull { mapper.toScheduledMeeting(it) }
            }
        }

    override suspend fun getUserCalendarStatus(): UserCalendarStatus =
        run { mapped { calendarApi.getUserCalendarStatus() } }

    override suspend fun isImpersonateAccountExist(): Boolean =
        run {
            mapped {
                // Two requests: the user's e-mail from the host profile, then the impersonation
                // check with that e-mail; an HTTP failure in either is mapped.
                val email = firebirdApi.getUserInfo().email
                calendarApi.isImpersonateAccountExist(ConnectImpersonateRequest(email))
            }
        }

    /**
     * A response with a null url gives an empty string, not an error.
     */
    override suspend fun getCalendarSignUpUrl(): String =
        run { mapped { calendarApi.getCalendarSignUpUrl().url.orEmpty() } }

    override suspend fun getCalendarStatusFor(accountId: String): UserCalendarStatus =
        run { mapped { calendarApi.getCalendarStatusFor(accountId) } }

    override suspend fun getCalendarUserId(): String =
        run { mapped { calendarApi.getCalendarUserId() } }

    /**
     * The code from the sign-up return is sent as the confirmation.
     */
    override suspend fun linkCalendar(code: String): Unit =
        run {
            mapped { calendarApi.confirmCalendarSignUp(CalendarSignUpConfirmation(code = code)) }
        }

    override suspend fun syncCalendarSettings(calendarSyncSettings: CalendarSyncSettings): Unit =
        run { mapped { calendarApi.syncCalendarSettings(calendarSyncSettings) } }

    override suspend fun disconnectCalendar(): Unit =
        run { mapped { calendarApi.disconnectCalendar() } }

    override suspend fun scheduleMeeting(scheduleMeetingRequest: ScheduleMeetingRequest): ScheduledMeeting =
        run {
            mapped {
                val data = calendarApi.scheduleMeeting(scheduleMeetingRequest)
                // requireNotNull throws IllegalArgumentException, which mapped does not catch;
                // ProfileInteractor reports it as a server error.
                requireNotNull(mapper.toScheduledMeeting(data)) { "The scheduled meeting came back without a code or link" }
            }
        }

    /** Starts a meeting with the given parameters (`PUT /api/host/meetings`) and gives its code. */
    override suspend fun createMeetingInvitation(meetingParamsRequest: MeetingParamsRequest): String =
        run {
            mapped {
                val result = firebirdApi.meetingStartWithParams(meetingParamsRequest)
                // A missing meeting code fails with the server's message when it sent one.
                requireNotNull(result.data?.meetingCode) { result.message ?: "No meeting code" }
            }
        }

    override suspend fun getAttendees(meetingId: String): Collection<AttendeeInfo> =
        run {
            // ATTENDEES_TAKE (1000) caps how many attendees one request asks for.
            mapped { mapper.toAttendees(firebirdApi.getHistoryMeetingAttendees(meetingId, ATTENDEES_TAKE)) }
        }

    /** A past meeting's details (`GET /api/v2/host/meetings/history/{code}/details`). */
    override suspend fun getMeetingDetails(meetingCode: String): app.meeting.details.MeetingDetailsResult =
        run {
            mapped {
                val info = mapper.toMeetingInfo(firebirdApi.getHistoryMeetingInfo(meetingCode))
                // toSet drops duplicate attendees; the recording and notes values are passed on as
                // the mapper gave them.
                app.meeting.details.MeetingDetailsResult(
                    info.attendees.toSet(), info.recordingUrl, info.notes, info.recordingStatus, info.notesStatus
                )
            }
        }

    override suspend fun convertHistoryMeeting(historyMeeting: HistoryMeeting): ConvertedMeeting =
        run {
            // Loads the meeting's current info by its code; the history record supplies only that
            // code.
            mapped { ConvertedMeeting(firebirdApi.getMeetingInfo(historyMeeting.code).data) }
        }

    private companion object {
        const val ATTENDEES_TAKE = 1000
    }
}
