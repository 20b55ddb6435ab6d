/*
 * Reads and writes two debug preferences through PrefsStorage, with keys taken from string
 * resources so they match the keys the debug settings screen writes. The flag is offered as plain
 * reads and as LiveData. The stored environment name becomes a label LiveData that stays empty
 * until a valid environment other than the running one is stored.
 */
package repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.config.EnvironmentConfig
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import net.evvotec.anymeeting.common.data.model.Configuration

/**
 * The hidden debug settings (the "PREF_DEBUG" file that the debug settings screen edits): the debug-mode flag that
 * seven taps on the version label flip (here called the auto-update mode) and the environment chosen on the debug
 * screen, whose name [getVersionLabel] gives each time the choice changes to another than the one in effect.
 */
class SettingsRepository(private val context: Context, private val debugPrefs: PrefsStorage) {

    /**
     * The key is resolved from resources on every access, not cached.
     */
    private val debugModeKey: String
        get() = context.getString(R.string.settings_key_debug_mode)

    fun getAutoUpdateMode(): Boolean = debugPrefs.getBoolean(debugModeKey)

    fun setAutoUpdateMode(mode: Boolean) = debugPrefs.storeBoolean(debugModeKey, mode)

    fun isAutoUpdateEnabled(): Boolean = getAutoUpdateMode()

    fun getAutoUpdateEnabledLive(): LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // A null value from the observed preference becomes false.
        addSource(debugPrefs.observePrefBoolean(debugModeKey)) { value = it == true }
    }

    /** Kept as a minute count beside the flag; 0 until something stores one. */
    fun getUpdateInterval(): Int = debugPrefs.getInt(KEY_UPDATE_INTERVAL)

    /** The environment picked on the debug screen, only when it differs from the one the app runs on. */
    fun getVersionLabel(): LiveData<String> = MediatorLiveData<String>().apply {
        val key = context.getString(R.string.settings_key_debug_environment)
        addSource(debugPrefs.observePrefString(key, requestInitialValue = false)) { name ->
            val chosen = name?.let { runCatching { Configuration.valueOf(it) }.getOrNull() }
            // An unknown name makes valueOf throw, and runCatching turns that into null. In that
            // case, or when the running environment is chosen again, the label keeps its last
            // value.
            if (chosen != null && chosen != EnvironmentConfig.getEnvironment()) {
                value = chosen.getHumanReadableName()
            }
        }
    }

    /** The environment the app runs on. */
    fun getLastUpdateLabel(): LiveData<String> = MediatorLiveData(EnvironmentConfig.getEnvironment().getHumanReadableName())

    /**
     * Clears only the flag; the stored interval stays as it is.
     */
    fun resetUpdateSettings() {
        setAutoUpdateMode(false)
    }

    private companion object {
        const val KEY_UPDATE_INTERVAL = "UPDATE_INTERVAL"
    }
}
