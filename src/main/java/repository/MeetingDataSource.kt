/*
 * Stores the meeting screens' local settings across three preference stores and the device id
 * store, and implements CallSettingsStore over them. Most settings are single keys. The video
 * filter and the join microphone mute live inside one JSON-stored MeetingSettings, so their
 * setters read the current settings, copy them with one field changed and write the whole object
 * back. Passwords use keys built from the meeting code, and recent meetings are one '|'-joined
 * string. Two parts reach outside the preferences: the log report hands a text to the e-mail
 * helper, and the import copies a picked Uri into the app's files on the IO dispatcher.
 */
package repository

import android.content.Context
import android.net.Uri
import java.io.File
import janus.settings.MeetingSecuritySettings
import janus.settings.VideoFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import meeting.controls.CallSettingsStore
import meeting.settings.MeetingSettings
import net.evvotec.anymeeting.common.data.cache.IDeviceIdStorage
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import net.evvotec.anymeeting.common.data.model.CallRatingData
import net.evvotec.anymeeting.extensions.android.sendLogsToEmailBlock

/**
 * The meeting's local data ([CallSettingsStore]): the user's name, e-mail and phone (user
 * preferences), the meeting settings, video filter, video quality and noise suppression (meeting
 * preferences), the survey switch (debug preferences), the call logs sent by e-mail and files the
 * user imports (a background image) copied into the app's storage.
 */
class MeetingDataSource(
    private val context: Context,
    private val deviceIdStorage: IDeviceIdStorage,
    private val userPrefs: PrefsStorage,
    private val meetingPrefs: PrefsStorage,
    private val debugPrefs: PrefsStorage,
) : CallSettingsStore {

    override fun getVideoFilter(): VideoFilter = meetingSettings.videoFilter

    override fun setVideoFilter(videoFilter: VideoFilter) {
        // Reads the stored settings and writes them back with only the filter replaced, so every
        // other field keeps its stored value.
        meetingPrefs.storeJsonData(meetingSettings.copy(videoFilter = videoFilter), KEY_MEETING_SETTINGS)
    }

    override fun getVideoQualityLevel(): Int = meetingPrefs.getInt(KEY_VIDEO_QUALITY_LEVEL)

    override fun setVideoQualityLevel(level: Int) = meetingPrefs.storeInt(KEY_VIDEO_QUALITY_LEVEL, level)

    override fun setDisplayName(name: String) = userPrefs.storeString(KEY_NAME, name)

    /**
     * Gives an empty string, not null, when no name was saved.
     */
    override fun getDisplayName(): String = userPrefs.getString(KEY_NAME) ?: ""

    override fun getEmail(): String? = userPrefs.getString(KEY_EMAIL)

    /**
     * Reads as true when the debug preferences hold no value.
     */
    override fun isSurveyEnabled(): Boolean = debugPrefs.getBoolean(KEY_SURVEY_ENABLED, true)

    override fun isNoiseSuppressionEnabled(): Boolean = meetingPrefs.getBoolean(KEY_NOISE_SUPPRESSION, true)

    override fun setNoiseSuppressionEnabled(enabled: Boolean) = meetingPrefs.storeBoolean(KEY_NOISE_SUPPRESSION, enabled)

    /**
     * Hands the e-mail app a report of the call (its rating data, the meeting's security settings
     * and this installation's id) with the current log attached.
     */
    override fun sendCallLogs(
        context: Context,
        logsDir: File,
        callRatingData: CallRatingData,
        meetingSecuritySettings: MeetingSecuritySettings
    ) {
        // The body holds the meeting code, the device id, then the string forms of the rating data
        // and the security settings, each on its own line.
        val text = "Meeting: ${callRatingData.meetingCode}\n" +
            "Device: ${deviceIdStorage.deviceId}\n" +
            "$callRatingData\n$meetingSecuritySettings"
        // Uses the context parameter, which shadows the class's context field; the subject repeats
        // the meeting code.
        sendLogsToEmailBlock(context, LOGS_EMAIL, "Call logs ${callRatingData.meetingCode}", text, FILE_PROVIDER, true)
    }

    /** Nothing in the code reads more of an account here than the e-mail the user saved; null before any. */
    override fun getAccount(): Any? = getEmail()

    /** True until the first time it is asked. */
    override fun isFirstLaunch(): Boolean {
        // Read-and-flip: the first call sees the default true and stores false, so every later
        // call returns false.
        val first = meetingPrefs.getBoolean(KEY_FIRST_LAUNCH, true)
        if (first) meetingPrefs.storeBoolean(KEY_FIRST_LAUNCH, false)
        return first
    }

    /** Forgets the meeting preferences (settings, filter, quality). */
    override fun clear() = meetingPrefs.clearUserPrefs()

    /**
     * Writes all three keys; a null phone is passed to storeString as it is.
     */
    override fun saveUserInfo(name: String, email: String, phone: String?) {
        userPrefs.storeString(KEY_NAME, name)
        userPrefs.storeString(KEY_EMAIL, email)
        userPrefs.storeString(KEY_PHONE, phone)
    }

    /**
     * Falls back to a default MeetingSettings when nothing is stored, so callers never receive
     * null.
     */
    override fun getMeetingSettings(): MeetingSettings =
        meetingPrefs.getJsonData(KEY_MEETING_SETTINGS, MeetingSettings::class.java) ?: MeetingSettings()

    override fun setMeetingSettings(meetingSettings: MeetingSettings) =
        meetingPrefs.storeJsonData(meetingSettings, KEY_MEETING_SETTINGS)

    /** Copies the picked file into the app's files; its path, or null when nothing could be read. */
    override suspend fun importFile(uri: Uri?): String? {
        // A null Uri returns null at once, before any dispatcher switch.
        if (uri == null) return null
        return withContext(Dispatchers.IO) {
            // A resolver that gives no stream yields null; exceptions thrown while opening or
            // copying are not caught here.
            val input = context.contentResolver.openInputStream(uri) ?: return@withContext null
            // The name is the Uri's last path segment after its final '/', or "imported" when
            // there is none; an existing file with that name is overwritten, so two picks whose
            // segments end in "42" both write imported/42.
            val target = File(File(context.filesDir, IMPORT_DIR).apply { mkdirs() },
                uri.lastPathSegment?.substringAfterLast('/') ?: "imported")
            // use closes both streams even when copyTo throws.
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            target.absolutePath
        }
    }

    /** Keeps the password the user gave for [meetingCode], so a rejoin does not ask again. */
    fun savePassword(meetingCode: String, password: String) =
        meetingPrefs.storeString(KEY_PASSWORD_PREFIX + meetingCode, password)

    /**
     * Null when no password was saved for that code.
     */
    fun getPassword(meetingCode: String): String? = meetingPrefs.getString(KEY_PASSWORD_PREFIX + meetingCode)

    /** Puts [meetingCode] first in the recent meetings the join screen offers ('|'-separated, as LastMeetingPrefs reads them). */
    fun saveRecentMeeting(meetingCode: String) {
        // For example, a stored "A|B|C" with code B leaves [A, C] after the filter; empty pieces,
        // such as those from an empty stored string, are dropped too.
        val recent = userPrefs.getString(KEY_LAST_SHORTCUTS)?.split('|').orEmpty().filter { it.isNotEmpty() && it != meetingCode }
        // Puts the code first and keeps at most MAX_RECENT entries: [B, A, C] is stored as
        // "B|A|C", and an eleventh entry falls off the end.
        userPrefs.storeString(KEY_LAST_SHORTCUTS, (listOf(meetingCode) + recent).take(MAX_RECENT).joinToString("|"))
    }

    /** How the user chose to enter the meeting: microphone muted, camera off. */
    fun setJoinMuteState(audioMuted: Boolean, videoMuted: Boolean) {
        // Microphone mute goes into the JSON settings and camera mute into its own key, so
        // different getters read them back.
        meetingPrefs.storeJsonData(meetingSettings.copy(micMute = audioMuted), KEY_MEETING_SETTINGS)
        meetingPrefs.storeBoolean(KEY_VIDEO_MUTED, videoMuted)
    }

    /**
     * Reads as true when nothing is stored, so the camera starts off unless a choice was saved.
     */
    fun isVideoMutedOnJoin(): Boolean = meetingPrefs.getBoolean(KEY_VIDEO_MUTED, true)

    private companion object {
        // The meeting code is appended: code 123 is kept under MEETING_PASSWORD_123.
        const val KEY_PASSWORD_PREFIX = "MEETING_PASSWORD_"
        const val KEY_LAST_SHORTCUTS = "LAST_SHORTCUTS"
        const val MAX_RECENT = 10
        const val KEY_VIDEO_MUTED = "JOIN_VIDEO_MUTED"
        const val KEY_NAME = "USER_NAME"
        const val KEY_EMAIL = "USER_EMAIL"
        const val KEY_PHONE = "USER_PHONE"
        const val KEY_MEETING_SETTINGS = "MEETING_SETTINGS"
        const val KEY_VIDEO_QUALITY_LEVEL = "VIDEO_QUALITY_LEVEL"
        const val KEY_NOISE_SUPPRESSION = "NOISE_SUPPRESSION"
        const val KEY_FIRST_LAUNCH = "FIRST_LAUNCH"
        const val KEY_SURVEY_ENABLED = "SURVEY_ENABLED"
        // The subfolder of filesDir that importFile creates on demand.
        const val IMPORT_DIR = "imported"
        const val LOGS_EMAIL = "meeting_feedback_android@support.example"
        const val FILE_PROVIDER = "com.ascend.mobilemeetings.files"
    }
}
