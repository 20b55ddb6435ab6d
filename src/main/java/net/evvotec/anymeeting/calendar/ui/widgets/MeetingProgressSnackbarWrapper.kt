/*
 * Sets the wrapped snackbar's text through a static method, which @JvmStatic lets Java call as a
 * plain static.
 */
package net.evvotec.anymeeting.calendar.ui.widgets

import com.google.android.material.snackbar.Snackbar

/** A progress snackbar whose text follows the text its observer hands it (DispatchObserver 11). Nothing creates it. */
class MeetingProgressSnackbarWrapper(private val snackbar: Snackbar) {
    companion object {
        @JvmStatic
        fun onTextChanged(wrapper: MeetingProgressSnackbarWrapper, text: String) {
            wrapper.snackbar.setText(text)
        }
    }
}
