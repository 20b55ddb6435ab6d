/*
 * Reads feature flags, the call-rating address and the annotation colours from Firebase Remote
 * Config, parsing JSON-array values anew on every read. init installs the local defaults.
 * Activation results reach onActivateComplete, which runs the registered listeners so they can
 * read the new values. An array value that fails to parse reads as empty, and drawColors then
 * falls back to the local colour list.
 */
package net.evvotec.anymeeting.meeting.data.model

import android.graphics.Color
import api.response.RemoteConfigFetchListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import net.evvotec.logger.LoggerFactory
import org.json.JSONArray
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's feature flags and remote settings, kept in Firebase Remote Config. [init] sets the in-app
 * defaults; values are read from the activated config on each call, so they change after an activation.
 * Listeners added with [addListener] run after every successful activation.
 */
object RemoteConfig {

    private val logger = LoggerFactory.createLogger("RemoteConfig")

    /** JSON array of the names of the features that are on ("firebase", "pendo", "isScheduleMeetingEnabled"). */
    private const val KEY_ENABLED_FEATURES = "enabledFeatures"

    /** Address of the call rating page; empty when no rating is asked for. */
    private const val KEY_CALL_RATING_URL = "callRatingUrl"

    /** JSON array of the annotation colours, as "#RRGGBB". */
    private const val KEY_DRAW_COLORS = "drawColors"

    /**
     * Keys here must match the ones read below; array values are JSON text because readArray
     * parses the string Firebase returns.
     */
    private val defaults = mapOf<String, Any>(
        KEY_ENABLED_FEATURES to """["firebase","isScheduleMeetingEnabled"]""",
        KEY_CALL_RATING_URL to "",
        KEY_DRAW_COLORS to """["#E53935","#FDD835","#43A047","#1E88E5","#000000","#FFFFFF"]""",
        "isEchoLoopDetectionEnabled" to false,
        "isNewDrivingModeIndicatorEnabled" to false,
        "reclaimJanusSession" to false,
    )

    /**
     * Copy-on-write so onActivateComplete can iterate while another thread adds a listener;
     * listeners are never removed.
     */
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    /**
     * Rebuilt from the active config on each read; duplicate names collapse, and an unreadable
     * value gives an empty set.
     */
    val enabledFeatures: Set<String>
        get() = readArray(KEY_ENABLED_FEATURES).toSet()

    /** Never empty: falls back to the default colours when the remote list is empty or unreadable. */
    val drawColors: List<Int>
        get() = parseColors(readArray(KEY_DRAW_COLORS))
            .ifEmpty { parseColors(JSONArray(defaults[KEY_DRAW_COLORS] as String).toList()) }

    /**
     * setDefaultsAsync completes later; until then, a key with nothing activated reads as
     * Firebase's empty string or false, so enabledFeatures is empty at that point.
     */
    fun init() {
        Firebase.remoteConfig.setDefaultsAsync(defaults)
    }

    /** Fetches the cached-or-new config and activates it; used once the first screen is up. */
    fun fetchAndActivate() {
        Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener(::onActivateComplete)
    }

    /**
     * Fetches again without the cache (the user properties that conditions depend on changed);
     * [RemoteConfigFetchListener] activates the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchRemoteConfig() {
        (Firebase.remoteConfig.fetch(0) as Task<Any>).addOnCompleteListener(RemoteConfigFetchListener)
    }

    /**
     * Only the task's success is checked, not its Boolean, so listeners also run when activation
     * brought nothing new; on failure they don't run and the previous values stay active.
     */
    fun onActivateComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            logger.d("Remote config activated, features: $enabledFeatures")
            listeners.forEach { it() }
        } else {
            logger.e("Remote config activation failed", task.exception)
        }
    }

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    /**
     * Exact, case-sensitive match against the parsed names.
     */
    fun isFeatureEnabled(name: String): Boolean = enabledFeatures.contains(name)

    /**
     * A key with no default and no remote value reads as false.
     */
    fun getBoolean(key: String): Boolean = Firebase.remoteConfig.getBoolean(key)

    operator fun get(key: String): Boolean = getBoolean(key)

    /** The call rating page's address, or null when none is set (then no rating is asked for). */
    fun callRatingConfig(): String? =
        Firebase.remoteConfig.getString(KEY_CALL_RATING_URL).takeIf { it.isNotBlank() }

    fun getCallRatingConfig(): String? = callRatingConfig()

    /**
     * Any parse failure, for example a value that is not a JSON array, is logged and read as an
     * empty list.
     */
    private fun readArray(key: String): List<String> = try {
        JSONArray(Firebase.remoteConfig.getString(key)).toList()
    } catch (e: Exception) {
        logger.e("Remote config value $key is not a JSON array", e)
        emptyList()
    }

    /**
     * Each element is read with getString; an element it rejects throws, and readArray then
     * returns an empty list.
     */
    private fun JSONArray.toList(): List<String> = (0 until length()).map { getString(it) }

    /**
     * Each bad entry is dropped on its own: remote ["#12","#000000"] gives one colour, and ["#12"]
     * gives none, so drawColors falls back to the defaults.
     */
    private fun parseColors(values: List<String>): List<Int> = values.mapNotNull {
        try {
            Color.parseColor(it)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
