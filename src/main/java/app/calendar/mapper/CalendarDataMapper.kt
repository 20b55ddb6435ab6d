/*
 * Maps meeting and calendar models into the request objects used to schedule meetings and sync
 * them to a calendar, and builds the alert and error strings the UI shows. The only state is a
 * shared formatter that prints epoch milliseconds as UTC timestamps, used by
 * toScheduledMeetingRequest. The context is used only to check whether the app is installed when
 * building the old-app alert. None of the methods depend on being called in any order.
 */
package app.calendar.mapper

import android.content.Context
import app.meeting.model.MeetingParamsAttendeeRequest
import app.meeting.model.MeetingParamsCalendarRequest
import app.meeting.model.MeetingParamsRequest
import calendar.api.MeetingParticipant
import calendar.api.ScheduleMeetingRequest
import com.ascend.mobilemeetings.R
import meeting.invite.NewMeetingInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting
import net.evvotec.anymeeting.common.ui.MeetingIntentParser
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.extensions.android.isAppInstalled
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError

class CalendarDataMapper(private val appContext: Context) {
    private val meetingIntentParser = MeetingIntentParser()
    /**
     * Prints epoch milliseconds as UTC text with a literal Z suffix, e.g. 0 becomes
     * 1970-01-01T00:00:00.000Z; the GMT zone makes the printed fields match that suffix.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    fun createOldAppAlert(): AlertMessage {
        val oldAppName = StringResourceWrapper(R.string.old_app_name)
        // The accept button reads as open when isAppInstalled is true on the app context, and as
        // install otherwise.
        val negativeRes = if (appContext.isAppInstalled()) {
            R.string.error_old_app_accept_open
        } else {
            R.string.error_old_app_accept_install
        }
        // The alert id reuses the name of MeetingError.Type.MCU_MEETING, and the old app name is
        // passed as a format argument into the message.
        return AlertMessage(
            id = MeetingError.Type.MCU_MEETING.name,
            title = StringResourceWrapper(R.string.error_start_old_app_title),
            message = StringResourceWrapper(R.string.error_start_old_app_message, oldAppName),
            acceptButton = StringResourceWrapper(negativeRes),
            cancelButton = StringResourceWrapper(android.R.string.cancel)
        )
    }

    /**
     * Only NO_INTERNET maps to a message; every other type yields null, so callers must handle the
     * null case.
     */
    fun getErrorMessage(error: MeetingError): StringWrapper? {
        return when (error.type) {
            MeetingError.Type.NO_INTERNET -> StringResourceWrapper(R.string.error_no_internet)
            else -> null
        }
    }

    /**
     * Copies fields by position into ScheduleMeetingRequest; each attendee keeps only its name and
     * email, in the same order.
     */
    fun toMeetingInfoRequest(info: NewMeetingInfo): ScheduleMeetingRequest {
        val attendees = info.attendees.map { MeetingParticipant(it.name, it.email) }
        return ScheduleMeetingRequest(
            info.title, info.startTime, info.endTime, attendees, info.description, info.password
        )
    }

    fun toScheduledMeetingRequest(
        meeting: ScheduledMeeting,
        meetingUrl: String?
    ): MeetingParamsRequest {
        val startTime = dateFormat.format(Date(meeting.startTime))
        // Duration is added to the start in milliseconds, e.g. start 0 with duration 3600000 gives
        // 1970-01-01T01:00:00.000Z.
        val finishTime = dateFormat.format(Date(meeting.startTime + meeting.duration))
        // Attendees without an email are dropped, and a missing name falls back to the email; a
        // null attendee list stays null rather than becoming empty.
        val attendees = meeting.attendees
            ?.mapNotNull { attendee ->
                attendee.email?.let { attendeeEmail ->
                    MeetingParamsAttendeeRequest(attendeeEmail, attendee.name ?: attendee.email)
                }
            }
        val params = MeetingParamsCalendarRequest(meeting.externalEventId, startTime, finishTime, attendees)
        // A null meetingUrl is sent as an empty string.
        return MeetingParamsRequest(meetingUrl ?: "", params)
    }

    /**
     * Passes resource ids directly, unlike the wrapped strings in createOldAppAlert.
     */
    fun createUnknownErrorAlert() = AlertMessage(
        message = R.string.dialog_unknown_error_text,
        title = R.string.dialog_unknown_error_title
    )
}
