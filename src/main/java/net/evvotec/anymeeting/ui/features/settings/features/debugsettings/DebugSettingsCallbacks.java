package net.evvotec.anymeeting.ui.features.settings.features.debugsettings;

/**
 * Implemented by the generated fragment component: injects the DebugSettingsFragment screen.
 */
public interface DebugSettingsCallbacks {
    void injectDebugSettingsFragment(androidx.fragment.app.Fragment debugSettingsFragment);
}
