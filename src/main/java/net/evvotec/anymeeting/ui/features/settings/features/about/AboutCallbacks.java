package net.evvotec.anymeeting.ui.features.settings.features.about;

/**
 * Implemented by the generated fragment component: injects the AboutFragment screen.
 */
public interface AboutCallbacks {
    void injectAboutFragment(androidx.fragment.app.Fragment aboutFragment);
}
