package net.evvotec.anymeeting.ui.features.login;

/**
 * Implemented by the generated fragment component: injects the login screen.
 */
public interface LoginFragmentActions {
    void injectLoginFragment(androidx.fragment.app.Fragment loginFragment);
}
