/*
 * Builds the settings menu of three rows (bandwidth, advanced, debug) and turns row taps into
 * navigation requests. Taps end in the companion's static handlers. These log an analytics event
 * where they have one, then ask the nearest ISettingNavigationCallback to open the chosen screen.
 * That callback is found by walking up the parent fragments and then trying the activity. The
 * debug row's visibility follows a boolean in the PREF_DEBUG preferences: it is read once when the
 * view is created and updated by the change listener this fragment registers.
 */
package net.evvotec.anymeeting.common.ui.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import net.evvotec.anymeeting.calendar.ui.fragment.ClickRouter
import net.evvotec.anymeeting.calendar.ui.fragment.SecondaryClickRouter
import net.evvotec.anymeeting.common.R
import net.evvotec.anymeeting.common.databinding.FragmentSettingsNavigationBinding
import net.evvotec.anymeeting.common.ui.BaseNestedFragment
import net.evvotec.anymeeting.common.ui.lifecycle.FragmentViewBindingProperty
import net.evvotec.logger.Analytics

class SettingNavigationContentFragment : BaseNestedFragment(),
  SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * The binding is nullable, so every use below goes through ?. and silently does nothing when no
   * view exists.
   */
  override val binding: FragmentSettingsNavigationBinding? by FragmentViewBindingProperty(
    FragmentSettingsNavigationBinding::inflate
  )

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // This is the same file name SettingsDebugContentFragment gives its preference manager, so the
    // debug-mode flag it stores is read here.
    val sharedPreferences = context?.getSharedPreferences("PREF_DEBUG", Context.MODE_PRIVATE)
    binding?.bandwidth?.apply {
      this.title.setText(R.string.screen_bandwidth_settings)
      root.setOnClickListener(ClickRouter(this@SettingNavigationContentFragment, 3))
    }
    binding?.advanced?.apply {
      this.title.setText(R.string.screen_advanced_settings)
      root.setOnClickListener(SecondaryClickRouter(this@SettingNavigationContentFragment, 5))
    }
    binding?.debug?.apply {
      this.title.setText(R.string.settings_debug_category)
      // The row is hidden unless the debug-mode flag is stored as true. A missing key, missing
      // preferences or missing context all count as false, so in those cases the row starts GONE.
      root.visibility =
        if (context?.let { sharedPreferences?.getBoolean(it.getString(R.string.settings_key_debug_mode), false) } == true) {
          View.VISIBLE
        } else {
          View.GONE
        }

      // Registering here lets onSharedPreferenceChanged show or hide this row while the view is
      // up, without recreating the fragment.
      sharedPreferences?.registerOnSharedPreferenceChangeListener(this@SettingNavigationContentFragment)
      // Unlike the bandwidth and advanced rows, this tap goes straight to the private handler, and
      // no analytics event is logged on this path.
      root.setOnClickListener { onDebugSettingsClick(this@SettingNavigationContentFragment, it) }
    }
  }

  /**
   * Only the debug-mode key matters here. A context is needed to resolve that key's string, so a
   * change arriving with no context attached is ignored.
   */
  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    context?.let {
      val debugModeKey = it.getString(R.string.settings_key_debug_mode)
      if (key == debugModeKey) {
        binding?.debug?.root?.visibility = if (sharedPreferences?.getBoolean(debugModeKey, false) == true) {
          View.VISIBLE
        } else {
          View.GONE
        }
      }
    }
  }

    companion object {

        // Walks up the parent fragments, falling back to the activity.
        private fun findNavigationCallback(
            fragment: SettingNavigationContentFragment
        ): ISettingNavigationCallback? {
            var parentFragment: Fragment? = fragment.parentFragment
            while (parentFragment != null && parentFragment !is ISettingNavigationCallback) {
                parentFragment = parentFragment.parentFragment
            }

            // The loop stops either at an implementing fragment or at null, so the cast succeeds
            // only in the first case. For example, if A sits inside B and only B implements the
            // interface, A is checked, then B, and B is returned. With no callback anywhere, the
            // result is null and the handlers do nothing.
            return parentFragment as? ISettingNavigationCallback
                ?: fragment.activity as? ISettingNavigationCallback
        }

        /**
         * JvmStatic exposes this as a static method on the class for Java callers. The view
         * argument is ignored; only the fragment is used to find the callback.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun onBandwidthSettingsClick(fragment: SettingNavigationContentFragment, view: View) {
            Analytics.logEvent("Mobile App - Settings - Tap Bandwidth Settings")
            findNavigationCallback(fragment)?.onOpenBandwidthSettings()
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onAdvancedSettingsClick(fragment: SettingNavigationContentFragment, view: View) {
            Analytics.logEvent("Mobile App - Settings - Tap Advanced Settings")
            findNavigationCallback(fragment)?.onOpenAdvancedSettings()
        }

        /** The advanced settings row ([SecondaryClickRouter] 5). */
        @JvmStatic
        fun handleClick(fragment: SettingNavigationContentFragment, view: View) = onAdvancedSettingsClick(fragment, view)

        @Suppress("UNUSED_PARAMETER")
        private fun onDebugSettingsClick(fragment: SettingNavigationContentFragment, view: View) {
            findNavigationCallback(fragment)?.onOpenDebugSettings()
        }
    }
}
