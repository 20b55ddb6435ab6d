/*
 * Wraps one SupportSQLiteOpenHelper for meetings.db and hands out a single MeetingsDao that works
 * on it. build sets up the open callback: a new file gets its table from MeetingsDao.createTable,
 * and any version step runs onUpgrade. The helper opens the file only when the DAO first asks for
 * a readable or writable database.
 */
package net.evvotec.anymeeting.common.data.db.meeting

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import net.evvotec.anymeeting.common.data.db.meeting.dao.MeetingsDao

/**
 * The local cache of scheduled meetings (file `meetings.db`, one table), opened through the SupportSQLite API that
 * Room builds on; the schema is what Room would generate for
 * [net.evvotec.anymeeting.common.data.db.meeting.entity.MeetingEntity]. A schema change drops and recreates the
 * cache.
 */
class MeetingsDatabase private constructor(private val helper: SupportSQLiteOpenHelper) {

    /**
     * Made on the first meetingDao call and reused afterwards.
     */
    private val dao by lazy { MeetingsDao(helper) }

    fun meetingDao(): MeetingsDao = dao

    companion object {
        private const val VERSION = 1

        @JvmStatic
        fun build(context: Context): MeetingsDatabase {
            // The version passed here decides whether onCreate or onUpgrade runs when the file is
            // opened.
            val callback = object : SupportSQLiteOpenHelper.Callback(VERSION) {
                override fun onCreate(db: SupportSQLiteDatabase) = MeetingsDao.createTable(db)

                // Drops every stored row and recreates the table, whatever the old and new
                // versions are.
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
                    db.execSQL("DROP TABLE IF EXISTS `meetings`")
                    MeetingsDao.createTable(db)
                }
            }
            val config = SupportSQLiteOpenHelper.Configuration.builder(context)
                .name("meetings.db")
                .callback(callback)
                .build()
            // Creating the helper opens nothing yet; the file is created or upgraded on first
            // database access.
            return MeetingsDatabase(FrameworkSQLiteOpenHelperFactory().create(config))
        }
    }
}
