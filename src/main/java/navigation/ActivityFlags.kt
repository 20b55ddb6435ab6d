/*
 * Toggles FLAG_KEEP_SCREEN_ON on the activity's window and writes the same boolean to
 * isPictureInPictureEnabled on the MainActivityViewModel held by the activity's ViewModelProvider,
 * so both follow one switch.
 */
package navigation

import android.app.Activity
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import net.evvotec.anymeeting.ui.MainActivityViewModel

/**
 * Sets or clears the window flag the meeting screen needs while it is started: the screen stays
 * on during the meeting (the meeting host sets it in onStart and clears it in onStop), and leaving the app
 * while it is shown may take the meeting to picture-in-picture (the main activity's flag, read on user leave).
 */
fun Activity.setFlag(enabled: Boolean) {
    // An activity that is not a ComponentActivity still gets the window flag, but no view model is
    // touched.
    if (enabled) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    (this as? ComponentActivity)?.let { ViewModelProvider(it)[MainActivityViewModel::class.java].isPictureInPictureEnabled.value = enabled }
}
