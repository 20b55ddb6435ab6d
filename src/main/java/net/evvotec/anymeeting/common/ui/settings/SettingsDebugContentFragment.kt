/*
 * Shows the debug preferences screen, stored in the PREF_DEBUG preferences file, and lets the user
 * share a short build report. A PrefsAnalyticsListener is registered on those preferences in
 * onCreate and removed in onDestroy. Building the screen loads the preference XML, then hands the
 * manager to EnvConfigPrefProvider. It also puts the build text, assembled once in init, into the
 * debug-info row's summary, and tapping that row shares the subject plus that summary.
 */
package net.evvotec.anymeeting.common.ui.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import java.text.SimpleDateFormat
import java.util.Date
import net.evvotec.anymeeting.common.R
import net.evvotec.anymeeting.extensions.android.shareText
import okhttp3.internal.toLongOrDefault

class SettingsDebugContentFragment : PreferenceFragmentCompat() {

  private var prefsListener: PrefsAnalyticsListener? = null
  private val envConfigPrefProvider: EnvConfigPrefProvider = EnvConfigPrefProvider()
  private val debugReportSubject: String
  private val debugInfo: String

  override fun onCreate(savedInstanceState: Bundle?) {
    // super.onCreate runs onCreatePreferences, which sets the file name, so the registration below
    // targets PREF_DEBUG.
    super.onCreate(savedInstanceState)
    // An existing listener is reused; with no context the listener stays null.
    prefsListener = prefsListener ?: context?.let(::PrefsAnalyticsListener)
    preferenceManager.sharedPreferences
      ?.registerOnSharedPreferenceChangeListener(prefsListener)
  }

  override fun onDestroy() {
    super.onDestroy()
    preferenceManager.sharedPreferences
      ?.unregisterOnSharedPreferenceChangeListener(prefsListener)
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    preferenceManager.apply {
      sharedPreferencesName = "PREF_DEBUG"
      setStorageDefault()
    }
    setPreferencesFromResource(R.xml.settings_debug, rootKey)

    // This runs after setPreferencesFromResource, so the manager already holds the preferences
    // inflated from the XML.
    envConfigPrefProvider.attachTo(preferenceManager)

    findPreference<Preference>(getString(R.string.settings_key_debug_info))?.apply {
      setSummary(debugInfo)
      setOnPreferenceClickListener { onDebugReportClick(this, this@SettingsDebugContentFragment, it) }
    }
  }

  companion object {

    /**
     * Here pref and reportInfo are the same preference, since the call passes both this and it.
     * Returning true marks the click as handled.
     */
    private fun onDebugReportClick(
      pref: Preference,
      fragment: SettingsDebugContentFragment,
      reportInfo: Preference
    ) = pref.context
      .shareText(fragment.debugReportSubject, "\n\n${reportInfo.summary}")
      .let { true }
  }

  init {
    val pattern = "yyyy-MM-dd HH:mmZ"
    // toLongOrDefault falls back to 0L if the string does not parse as a number.
    val time = "1707307380078".toLongOrDefault(0L)

    debugReportSubject = "Build report"
    // trimMargin strips each line up to its '|'. The date uses the default locale and time zone;
    // for example, Date(0L) in UTC prints 1970-01-01 00:00+0000.
    debugInfo = """Branch: feature/APPS-13661-AM_Sample_brand
        |Revision: 512adb0a249ed7af0d10d3c4e15cf0c021c413a8
        |Build time: ${SimpleDateFormat(pattern).format(Date(time))}
        |""".trimMargin()
  }
}
