package net.evvotec.anymeeting.ui.features.settings;

/**
 * Implemented by the generated component; the fragment casts its component to this type.
 */
public interface SettingsFragmentInjector {

    /**
     * Inject the generated component, cast properly by the implementing class.
     */
    void inject(androidx.fragment.app.Fragment fragment);
}
