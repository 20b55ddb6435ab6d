package net.evvotec.anymeeting.ui.features.settings.features.sendfeedback;

/**
 * Implemented by the generated fragment component: injects the SendFeedbackFragment screen.
 */
public interface SendFeedbackCallbacks {
    void injectSendFeedbackFragment(androidx.fragment.app.Fragment sendFeedbackFragment);
}
