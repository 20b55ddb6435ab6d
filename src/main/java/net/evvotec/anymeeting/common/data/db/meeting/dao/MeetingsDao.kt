/*
 * Maps MeetingEntity objects to and from rows of the meetings table. Reads go through the private
 * query, which turns each cursor row into an entity by column name. Writes turn entities into
 * ContentValues with the same column names. The writes that touch many rows run in one
 * transaction, so they apply all together or not at all. CREATE_TABLE, toEntity and toValues must
 * keep the same columns.
 */
package net.evvotec.anymeeting.common.data.db.meeting.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import net.evvotec.anymeeting.common.data.db.meeting.entity.MeetingEntity

/**
 * Reads and writes the `meetings` table, in the way Room's generated DAO code would, straight on the SupportSQLite
 * API (the build runs no Room annotation processor). Every value goes into the SQL as a bound parameter.
 * The calls block; callers run them off the main thread.
 */
class MeetingsDao(private val helper: SupportSQLiteOpenHelper) {

    /**
     * id is the primary key, so at most one row can match.
     */
    fun getMeeting(id: String): MeetingEntity? =
        query("SELECT * FROM meetings WHERE id = ? LIMIT 1", arrayOf(id)).firstOrNull()

    /**
     * meetingCode has no unique rule, so when two rows share a code, LIMIT 1 returns one of them
     * with no set order.
     */
    fun getMeetingByCode(meetingCode: String): MeetingEntity? =
        query("SELECT * FROM meetings WHERE meetingCode = ? LIMIT 1", arrayOf(meetingCode)).firstOrNull()

    /** Meetings that start in [from]..[to] (epoch ms), earliest first. */
    fun getMeetingsInRange(from: Long, to: Long): List<MeetingEntity> =
        query("SELECT * FROM meetings WHERE startTime >= ? AND startTime <= ? ORDER BY startTime", arrayOf(from, to))

    /**
     * CONFLICT_REPLACE lets a row with an existing id take the old row's place, so inserting the
     * same meetings again updates them instead of failing.
     */
    fun insertAll(meetings: List<MeetingEntity>) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            meetings.forEach { db.insert("meetings", SQLiteDatabase.CONFLICT_REPLACE, it.toValues()) }
            // Reached only if every insert returned; an exception skips it, and endTransaction in
            // finally then rolls back all the inserts.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun delete(id: String) {
        helper.writableDatabase.delete("meetings", "id = ?", arrayOf(id))
    }

    /** Drops the meetings that start in [from]..[to] and stores [meetings] instead, in one transaction. */
    fun replaceInRange(meetings: List<MeetingEntity>, from: Long, to: Long) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            // The delete and the inserts share one transaction, so a failure leaves the old rows.
            // For a range from 1000 to 2000, rows starting at 1500 and 2000 go and a row at 900
            // stays; new meetings are inserted even if they start outside the range.
            db.delete("meetings", "startTime >= ? AND startTime <= ?", arrayOf(from, to))
            meetings.forEach { db.insert("meetings", SQLiteDatabase.CONFLICT_REPLACE, it.toValues()) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * use closes the cursor even when toEntity throws.
     */
    private fun query(sql: String, args: Array<Any?>): List<MeetingEntity> =
        helper.readableDatabase.query(sql, args).use { cursor ->
            val rows = mutableListOf<MeetingEntity>()
            while (cursor.moveToNext()) rows += cursor.toEntity()
            rows
        }

    /**
     * A NULL column gives null, not a string.
     */
    private fun Cursor.str(column: String): String? =
        getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    private fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

    /**
     * Booleans are stored as integers, and any non-zero value reads as true.
     */
    private fun Cursor.bool(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) != 0

    /**
     * id and title are NOT NULL in the table, so the !! and the empty fallback only guard rows
     * that break that rule.
     */
    private fun Cursor.toEntity() = MeetingEntity(
        id = str("id")!!,
        meetingUrl = str("meetingUrl"),
        startTime = long("startTime"),
        endTime = long("endTime"),
        isPhoneCall = bool("isPhoneCall"),
        title = str("title") ?: "",
        shortcut = str("shortcut"),
        organizerName = str("organizerName"),
        meetingPassword = str("meetingPassword"),
        meetingCode = str("meetingCode"),
        duration = long("duration"),
        externalId = str("externalId"),
        externalEmail = str("externalEmail"),
        externalMeetingType = str("externalMeetingType"),
        attendees = str("attendees"),
        isStarted = bool("isStarted"),
        isOrganiser = bool("isOrganiser"),
    )

    private fun MeetingEntity.toValues() = ContentValues().apply {
        put("id", id)
        put("meetingUrl", meetingUrl)
        put("startTime", startTime)
        put("endTime", endTime)
        // ContentValues stores a Boolean as 1 or 0, which bool reads back.
        put("isPhoneCall", isPhoneCall)
        put("title", title)
        put("shortcut", shortcut)
        put("organizerName", organizerName)
        put("meetingPassword", meetingPassword)
        put("meetingCode", meetingCode)
        put("duration", duration)
        put("externalId", externalId)
        put("externalEmail", externalEmail)
        put("externalMeetingType", externalMeetingType)
        put("attendees", attendees)
        put("isStarted", isStarted)
        put("isOrganiser", isOrganiser)
    }

    /**
     * IF NOT EXISTS lets createTable run against a file that already has the table.
     */
    companion object {
        /** The table as Room would create it from [MeetingEntity]. */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `meetings` (`id` TEXT NOT NULL, `meetingUrl` TEXT, " +
            "`startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `isPhoneCall` INTEGER NOT NULL, " +
            "`title` TEXT NOT NULL, `shortcut` TEXT, `organizerName` TEXT, `meetingPassword` TEXT, " +
            "`meetingCode` TEXT, `duration` INTEGER NOT NULL, `externalId` TEXT, `externalEmail` TEXT, " +
            "`externalMeetingType` TEXT, `attendees` TEXT, `isStarted` INTEGER NOT NULL, " +
            "`isOrganiser` INTEGER NOT NULL, PRIMARY KEY(`id`))"

        /**
         * Called from the open helper's create and upgrade steps.
         */
        fun createTable(db: SupportSQLiteDatabase) = db.execSQL(CREATE_TABLE)
    }
}
