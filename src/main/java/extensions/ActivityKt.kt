/*
 * Two activity helpers: one hides the status and navigation bars, the other shows a long error
 * toast.
 */
package extensions

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The system bars stay hidden while the activity shows and come back for a moment on a swipe from the edge.
 */
fun Activity.applyHideSystemBarsPolicy() {
    WindowCompat.getInsetsController(window, window.decorView).apply {
        // Set before hiding, so a swipe from the edge brings the bars back only for a moment.
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsetsCompat.Type.systemBars())
    }
}

/** Tells the user what went wrong, in a long toast that outlives the activity that shows it. */
fun Activity.showError(@StringRes message: Int) {
    // The application context keeps the toast from holding on to this activity.
    Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
}
