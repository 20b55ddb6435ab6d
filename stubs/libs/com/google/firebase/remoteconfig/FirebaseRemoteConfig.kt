// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry does not serve.
// Only the members the app calls. There is no server: every fetch completes at once with nothing new, so the
// values read are always the in-app defaults set with setDefaultsAsync.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

/**
 * Remote Config values: a key reads its default (setDefaultsAsync), or the static default of its type
 * (false, "") when no default is set.
 */
class FirebaseRemoteConfig private constructor() {

    private val defaults = ConcurrentHashMap<String, String>()

    /** Sets the in-app defaults; values are kept as strings and converted on read, as Remote Config does. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /** Fetches unless values younger than [minimumFetchIntervalInSeconds] are cached; completes at once. */
    @Suppress("UNUSED_PARAMETER")
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.forResult(null)

    /** Activates the last fetched values; false since a fetch never brings values other than the defaults. */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = defaults[key] ?: DEFAULT_VALUE_FOR_STRING

    /** Remote Config reads "1", "true", "t", "yes", "y", "on" as true. */
    fun getBoolean(key: String): Boolean =
        defaults[key]?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""

        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
