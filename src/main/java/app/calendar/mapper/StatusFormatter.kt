/*
 * Turns calendar connection state and meeting models into display strings. toMeetingDetails builds
 * a MeetingDetails from either a history or a scheduled meeting, merging in optional loaded
 * params, and toDetailWrappers turns such details into the text lines shown to the user. The date
 * and time formatters are shared in the companion object and follow the default locale. A fixed
 * map turns calendar provider ids into display names for the connection status.
 */
package app.calendar.mapper

import app.meeting.details.MeetingDetailsResult
import com.ascend.mobilemeetings.R
import calendar.api.UserCalendarStatus
import java.text.DateFormat
import java.util.Date
import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo
import net.evvotec.anymeeting.calendar.domain.model.conference.HistoryMeeting
import net.evvotec.anymeeting.calendar.domain.model.conference.MeetingItem
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting
import net.evvotec.anymeeting.calendar.ui.model.LoadingStatus
import net.evvotec.anymeeting.calendar.ui.model.MeetingDetails
import net.evvotec.anymeeting.calendar.ui.model.VisibilityStatus
import net.evvotec.anymeeting.extensions.ui.resources.StringObjectWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import app.config.EnvironmentConfig

class StatusFormatter {

    /**
     * Branch order matters: disconnecting wins over everything else, then a null status shows
     * loading text. Both "custom" and unknown provider ids show the generic connected text, while
     * a known id shows its display name as a plain string. The name map is declared below but is
     * initialized at construction, so it is ready before any call.
     */
    fun getConnectionStatusText(status: UserCalendarStatus?, disconnecting: Boolean): StringWrapper =
        when {
            disconnecting -> StringResourceWrapper(R.string.settings_calendar_disconnecting_text)
            status == null -> StringResourceWrapper(R.string.dialog_progress_loading_text)
            status.calendarProvider == null -> {
                StringResourceWrapper(R.string.settings_calendar_not_connected_text)
            }
            status.calendarProvider == "custom" -> {
                StringResourceWrapper(R.string.settings_calendar_connected_text)
            }
            else -> emailProviderNames[status.calendarProvider]
                ?.let { StringObjectWrapper(it) }
                ?: StringResourceWrapper(R.string.settings_calendar_connected_text)
        }

    // Display names of calendar providers, keyed by provider id
    private val emailProviderNames = mapOf(
        "gmail" to "Gmail",
        "eas" to "Microsoft",
        "ews" to "Microsoft",
        "outlook" to "Outlook.com",
        "yahoo" to "Yahoo",
        "icloud" to "iCloud",
        "aol" to "AOL Mail",
        "fastmail" to "FastMail",
        "gandi" to "GandiMail",
        "gmx" to "GMX",
        "mail.ru" to "Mail.ru",
        "yandex" to "Yandex.Mail",
        "godaddy" to "GoDaddy Mail",
        "hover" to "Hover.com",
        "namecheap" to "Namecheap",
        "bluehost" to "Bluehost",
        "soverin" to "Soverin",
        "zimbra" to "Zimbra",
        "123_reg" to "123-reg",
        "126" to "126",
        "qq" to "QQ Mail",
        "formal" to "QQ Mail",
        "qq_enterprise" to "QQ Mail",
        "aliyun" to "Aliyun",
        "163" to "NetEase 163",
        "163_ym" to "NetEase 163",
        "163_qiye" to "NetEase 163",
        "yeah.net" to "Yeah.net",
        "139" to "139.com"
    )

    /**
     * Yields up to three lines in this order: schedule, then code or url, then password. The code
     * wins over the url, and the url appears only when the code is null. A null details makes
     * every entry null, and filterNotNull turns that into an empty list.
     */
    fun toDetailWrappers(details: MeetingDetails?): List<StringWrapper> = listOf(
        details?.let {
            val dateText = dateFormat.format(Date(it.startTime))
            val startTimeText = timeFormat.format(Date(it.startTime))
            val endTimeText = timeFormat.format(Date(it.startTime + it.duration))
            // Duration is in milliseconds; hours are taken modulo 24, so whole days are dropped.
            // For example, 5400000 gives 1 hour and 30 minutes, and 25 hours gives 1 hour.
            val hours = it.duration / 3600000 % 24
            val minutes = it.duration / 60000 % 60
            val durationText = if (hours > 0L && minutes > 0L) {
                StringResourceWrapper(R.string.home_calendar_duration_short_hour_min, hours, minutes)
            } else if (hours > 0L) {
                StringResourceWrapper(R.string.home_calendar_duration_short_hour, hours)
            } else {
                // Under an hour, minutes are clamped to at least 1, so a 20-second meeting shows 1
                // minute.
                StringResourceWrapper(R.string.home_calendar_duration_short_min, maxOf(minutes, 1L))
            }
            StringResourceWrapper(
                R.string.meeting_detais_duration,
                dateText,
                startTimeText,
                endTimeText,
                durationText
            )
        },
        details?.code?.let { roomId ->
            StringResourceWrapper(R.string.meeting_detais_code, roomId)
        } ?: details?.url?.let { link ->
            StringResourceWrapper(R.string.meeting_detais_url, link)
        },
        details?.password?.let { password ->
            StringResourceWrapper(R.string.meeting_detais_password, password)
        }
    ).filterNotNull()

    /**
     * Returns null for any item that is neither a HistoryMeeting nor a ScheduledMeeting. When
     * params is null, VisibilityStatus wraps null and no loaded attendees or content are used.
     */
    fun toMeetingDetails(
        meeting: MeetingItem,
        params: MeetingDetailsResult?
    ): MeetingDetails? {
        return if (meeting is HistoryMeeting) {
            val code = meeting.code
            // For history items the url is built from EnvironmentConfig.baseUrl plus the code, and
            // no password argument is passed.
            MeetingDetails(
                isHistory = true,
                url = "${EnvironmentConfig.baseUrl}/$code",
                code = meeting.code,
                title = meeting.title,
                startTime = meeting.startTime,
                duration = meeting.duration,
                attendeesCount = meeting.attendeesCount,
                attendees = params?.attendees ?: emptySet(),
                content = params?.content,
                note = params?.note,
                primaryVisibility = VisibilityStatus(params?.primaryVisibility),
                secondaryVisibility = VisibilityStatus(params?.secondaryVisibility),
                loadingStatus = when {
                    // Loaded content means ready. Otherwise the item shows loading only while it
                    // reports content that is still pending, and is ready in every other case.
                    params?.content != null -> LoadingStatus.READY
                    meeting.hasContent && meeting.isContentPending -> LoadingStatus.LOADING
                    else -> LoadingStatus.READY
                }
            )
        } else if (meeting is ScheduledMeeting) {
            // The password is included only when passwordVisible is set. attendeesCount counts
            // only the listed attendees, not the host that is added to the set below.
            MeetingDetails(
                isHistory = false,
                url = meeting.url,
                code = meeting.code,
                password = if (meeting.passwordVisible) meeting.password else null,
                title = meeting.title,
                startTime = meeting.startTime,
                duration = meeting.duration,
                attendeesCount = meeting.attendees?.size ?: 0,
                attendees = buildSet {
                    // The host is added first, flagged true, and only when hostEmail is present;
                    // buildSet keeps insertion order, so the host leads the listed attendees.
                    meeting.hostEmail?.let { add(AttendeeInfo(it, meeting.hostName, true)) }
                    meeting.attendees?.let { addAll(it) }
                },
                primaryVisibility = VisibilityStatus(params?.primaryVisibility),
                secondaryVisibility = VisibilityStatus(params?.secondaryVisibility)
            )
        } else {
            null
        }
    }


    companion object {
        /**
         * Shared across all instances. getDateInstance uses the default style and getTimeInstance
         * uses SHORT, both in the default locale and time zone.
         */
        private val dateFormat = DateFormat.getDateInstance()
        private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
    }
}
