/*
 * Takes and resets the current log, zips it, optionally queues the raw log for upload, and opens a
 * chooser with an ACTION_SEND intent that carries the zip through a content URI.
 */
package net.evvotec.anymeeting.extensions.android

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.config.EnvironmentConfig
import com.ascend.mobilemeetings.R
import com.google.gson.Gson
import net.evvotec.anymeeting.common.data.cache.DeviceIdStorage
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import net.evvotec.logger.LoggerFactory
import net.evvotec.logger.util.LogsUploadWorker
import net.evvotec.logger.util.createArchive

/**
 * Hands the user's e-mail app a message to [to] with [subject] and [text], with the current log file zipped (the log
 * starts over in a new file) and attached through the app's FileProvider [fileProvider]; with [uploadLogs] the same
 * log file is also queued for upload to the support storage ([LogsUploadWorker], with the last meeting and the
 * user's settings). No log file (file logging off) sends the message without an attachment and uploads nothing.
 */
fun sendLogsToEmailBlock(context: Context,
                         to: String,
                         subject: String,
                         text: String,
                         fileProvider: String,
                         uploadLogs: Boolean) {
    // Taking the file resets logging, so later lines go to a fresh file and not to the one being
    // sent.
    val log = LoggerFactory.getLogsFileAndReset(context)
    // The archive is named after the log; for example, a log named app.log becomes app.zip.
    val archive = log?.let { it.createArchive("${it.nameWithoutExtension}.zip") }
    if (uploadLogs && log != null) {
        // The unzipped log is queued, not the archive.
        enqueueLogsUpload(context, log)
    }
    val intent = Intent(Intent.ACTION_SEND).apply {
        // Marks the intent as a zip only when an archive is attached.
        type = if (archive != null) "application/zip" else "text/plain"
        putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, text)
        archive?.let {
            // FileProvider gives a content URI for the file; fileProvider must be an authority
            // declared for a path that holds the archive, or getUriForFile throws.
            putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, fileProvider, it))
            // Lets the chosen app read the content URI without any storage permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
    context.startActivityOrShowError(Intent.createChooser(intent, subject))
}

/**
 * Outside a meeting: the last meeting's code and the name and e-mail last used, the settings from the user's preferences,
 * and this installation's id (the one the call logs give, [DeviceIdStorage] in the meeting preferences).
 */
private fun enqueueLogsUpload(context: Context, log: java.io.File) {
    // Reads the user preferences file through PrefsStorage's own name and mode constants.
    val user = context.getSharedPreferences(PrefsStorage.PREF_FILE_USER, PrefsStorage.PREFS_MODE)
    // Unset keys fall back to defaults: DSCP on, TURN servers off, and the bandwidth settings
    // empty rather than null. The device id comes from a new PrefsStorage on the app preferences
    // file.
    LogsUploadWorker.enqueueRequest(
        context.applicationContext,
        log,
        user.getString(PrefsStorage.PREF_LAST_EMAIL, null),
        user.getString(PrefsStorage.PREF_LAST_NAME, null),
        user.getString(PrefsStorage.PREF_LAST_MEETING_ID, null),
        null,
        null,
        user.getBoolean(context.getString(R.string.settings_key_advanced_dscp), true),
        user.getBoolean(context.getString(R.string.settings_key_advanced_turn_servers), false),
        user.getString(context.getString(R.string.settings_key_bandwidth_video_cellular), null).orEmpty(),
        user.getString(context.getString(R.string.settings_key_bandwidth_video_wifi), null).orEmpty(),
        null,
        null,
        null,
        null,
        null,
        false,
        context.getString(R.string.meetings_app_name),
        EnvironmentConfig.getEnvironment().name,
        "1.275.5",
        DeviceIdStorage(PrefsStorage(context, Gson(), PrefsStorage.PREF_FILE_APP)).deviceId,
    )
}
