package net.evvotec.anymeeting.ui.features.settings.features.bandwidth;

/**
 * Implemented by the generated fragment component: injects the BandwidthSettingsFragment screen.
 */
public interface BandwidthCallbacks {
    void injectBandwidthSettingsFragment(androidx.fragment.app.Fragment bandwidthSettingsFragment);
}
