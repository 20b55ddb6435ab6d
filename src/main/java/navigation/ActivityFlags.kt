package navigation

import android.app.Activity
import android.view.WindowManager

/**
 * Sets or clears the window flag the meeting screen needs while it is started: the screen stays
 * on during the meeting (the meeting host sets it in onStart and clears it in onStop).
 */
fun Activity.setFlag(enabled: Boolean) {
    if (enabled) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
