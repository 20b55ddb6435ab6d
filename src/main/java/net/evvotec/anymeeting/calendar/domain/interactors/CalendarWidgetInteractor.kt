/*
 * getUpcomingMeetings chooses between the service and the cache by LAST_WIDGET_UPDATE. It writes a
 * successful load into the cache together with the calendar provider and returns only meetings
 * that have not ended. The provider it stores is the key isCalendarConnected reads, so a
 * successful widget load also updates the connected state.
 */
package net.evvotec.anymeeting.calendar.domain.interactors

import app.calendar.CalendarConnection
import app.calendar.CalendarRepository
import app.calendar.CalendarSyncPreferences
import app.calendar.ScheduledMeetingRepository
import app.calendar.model.ScheduledMeetingQuery
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import util.CalendarHelper

/**
 * What the home-screen calendar widgets show: whether the user is logged in, has the calendar feature and a
 * connected calendar (all from what the app has stored, so the widget can decide at once), and the upcoming
 * meetings. The meetings come from the service at most every [REFRESH_INTERVAL] ([PrefsStorage.LAST_WIDGET_UPDATE];
 * 0 forces a load), else from the local cache; each load schedules the widgets' next refresh.
 */
class CalendarWidgetInteractor(
    private val connection: CalendarConnection,
    private val calendarRepository: CalendarRepository,
    private val meetingRepository: ScheduledMeetingRepository,
    private val syncPreferences: CalendarSyncPreferences,
    private val prefsStorage: PrefsStorage,
) {

    /** A user is stored once the app has loaded them after the login. */
    fun isUserLoggedIn(): Boolean = connection.isConnected()

    /**
     * False when no user is stored or the stored user lacks the calendar integration.
     */
    fun isCalendarEnabled(): Boolean = connection.getConnection()?.hasCalendarIntegration == true

    /** The provider of the connected calendar, as the last status load stored it. */
    fun isCalendarConnected(): Boolean = prefsStorage.getString(PrefsStorage.PREF_CALENDAR_PROVIDER) != null

    /** The meetings from the start of today for [DAYS] days that have not ended yet. */
    suspend fun getUpcomingMeetings(): List<ScheduledMeeting> {
        val now = System.currentTimeMillis()
        val from = CalendarHelper.getTodayMidnightCalendar().timeInMillis
        // Seven days of 86,400,000 ms each: the window runs 604,800,000 ms from today's midnight.
        val to = from + DAYS * DAY_MILLIS
        val lastUpdate = prefsStorage.getLong(PrefsStorage.LAST_WIDGET_UPDATE)
        // Example: a last update at 10:00 and now 10:10 differ by 600,000 ms, under 900,000, so
        // the cache is used; at 10:15 the service is asked. A stored 0 always counts as due.
        val fresh = now - lastUpdate >= REFRESH_INTERVAL
        val meetings = if (fresh) {
            try {
                calendarRepository.getScheduledMeetings(ScheduledMeetingQuery(from, to)).also {
                    meetingRepository.replaceScheduledMeetings(it, from, to)
                    // Stored only after the meetings were cached, so a failed load keeps the next
                    // call due.
                    prefsStorage.storeLong(PrefsStorage.LAST_WIDGET_UPDATE, now)
                    val status = calendarRepository.getUserCalendarStatus()
                    prefsStorage.storeString(PrefsStorage.PREF_CALENDAR_PROVIDER, status.calendarProvider)
                }
            } catch (e: Exception) {
                // Any exception in the load, the cache write or the status call falls back to the
                // cached range.
                meetingRepository.getScheduledMeetingsInRange(from, to)
            }
        } else {
            meetingRepository.getScheduledMeetingsInRange(from, to)
        }
        // Passes on when the next load is due: 15 minutes from now after a service attempt, 15
        // minutes after the last load after a cache read.
        syncPreferences.setLastSyncTime(if (fresh) now + REFRESH_INTERVAL else lastUpdate + REFRESH_INTERVAL)
        // A meeting that ends exactly now is dropped: a 9:00 start with 60 minutes at 10:00 gives
        // 10:00 > 10:00, false.
        return meetings.filter { it.startTime + it.duration > now }
    }

    private companion object {
        const val DAYS = 7
        const val DAY_MILLIS = 24 * 60 * 60 * 1000L
        const val REFRESH_INTERVAL = 15 * 60 * 1000L
    }
}
