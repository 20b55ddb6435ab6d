/*
 * Every call switches to Dispatchers.IO for the DAO work, so callers on the main thread can await
 * it directly. MeetingEntityMapper converts between database entities and ScheduledMeeting in both
 * directions. The interactors write here after each successful network load and read from here
 * when the network is skipped or fails.
 */
package net.evvotec.anymeeting.calendar.data.repository

import app.calendar.ScheduledMeetingRepository
import app.meeting.mapping.MeetingEntityMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting
import net.evvotec.anymeeting.common.data.db.meeting.dao.MeetingsDao

/**
 * The local cache of scheduled meetings, in the meetings database; the database work runs on the IO dispatcher.
 */
class DBRepository(
    private val dao: MeetingsDao,
    private val mapper: MeetingEntityMapper,
) : ScheduledMeetingRepository {

    override suspend fun deleteScheduledMeeting(meetingId: String): Unit =
        run { withContext(Dispatchers.IO) { dao.delete(meetingId) } }

    /** By calendar event id first, else by meeting code. */
    override suspend fun getScheduledMeeting(meetingId: String, calendarId: String): ScheduledMeeting? =
        run {
            // The calendar event id wins when both lookups would match; the result is null only
            // when neither lookup finds a row.
            withContext(Dispatchers.IO) {
                (dao.getMeeting(calendarId) ?: dao.getMeetingByCode(meetingId))?.let { mapper.toScheduledMeeting(it) }
            }
        }

    override suspend fun getScheduledMeetingsInRange(from: Long, to: Long): List<ScheduledMeeting> =
        run {
            withContext(Dispatchers.IO) { dao.getMeetingsInRange(from, to).map { mapper.toScheduledMeeting(it) } }
        }

    /**
     * Called with the same from and to as the load whose meetings it stores, as both interactors
     * pass them.
     */
    override suspend fun replaceScheduledMeetings(meetings: List<ScheduledMeeting>, from: Long, to: Long): Unit =
        run { withContext(Dispatchers.IO) { dao.replaceInRange(mapper.toMeetingEntities(meetings), from, to) } }

    override suspend fun saveScheduledMeetings(meetings: List<ScheduledMeeting>): Unit =
        run { withContext(Dispatchers.IO) { dao.insertAll(mapper.toMeetingEntities(meetings)) } }
}
