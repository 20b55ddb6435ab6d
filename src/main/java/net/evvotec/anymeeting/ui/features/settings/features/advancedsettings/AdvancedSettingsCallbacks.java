package net.evvotec.anymeeting.ui.features.settings.features.advancedsettings;

/**
 * Implemented by the generated fragment component: injects the AdvancedSettingsFragment screen.
 */
public interface AdvancedSettingsCallbacks {
    void injectAdvancedSettingsFragment(androidx.fragment.app.Fragment advancedSettingsFragment);
}
