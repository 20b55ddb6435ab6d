package net.evvotec.anymeeting.ui.features.signup;

/**
 * Implemented by the generated fragment component: injects the sign-up screen.
 */
public interface SignupCallbacks {
    void injectSignUpFragment(androidx.fragment.app.Fragment signUpFragment);
}
