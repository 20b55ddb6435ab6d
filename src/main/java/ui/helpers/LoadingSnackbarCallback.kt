/*
 * Reacts to one way a snackbar can close and ignores the others.
 */
package ui.helpers

import com.google.android.material.snackbar.Snackbar

/**
 * Callback of the loading snackbar ([showLoadingSnackbar]): a snackbar swiped away runs the same
 * cancel callback as its action; a dismissal from code (loading finished) runs nothing.
 */
class LoadingSnackbarCallback(private val clickListener: () -> Unit) : Snackbar.Callback() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        // An action click arrives as DISMISS_EVENT_ACTION and is ignored here, so the action's own
        // listener handles it; timeouts and replacement by another snackbar run nothing either.
        if (event == DISMISS_EVENT_SWIPE) clickListener()
    }
}
