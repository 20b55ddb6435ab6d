package net.evvotec.anymeeting.ui.features.start;

/**
 * Implemented by the generated fragment component; Hilt_StartFragment casts its component to this type.
 */
public interface StartCallbacks {
    void injectStartFragment(androidx.fragment.app.Fragment startFragment);
}
