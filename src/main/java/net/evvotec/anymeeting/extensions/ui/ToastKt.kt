/*
 * Each call shows a new Toast.LENGTH_SHORT toast from the given context; no call cancels an
 * earlier one, so calls in a row queue up.
 */
package net.evvotec.anymeeting.extensions.ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/**
 * Short toasts from a text, a string resource or a [StringWrapper]; the one toast helper of the app.
 */
fun Context.showToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

fun Context.showToast(@StringRes textRes: Int) {
    Toast.makeText(this, textRes, Toast.LENGTH_SHORT).show()
}

/** A null or empty text shows nothing. */
fun Context.showToast(text: StringWrapper?) {
    // resolve needs a Context, so the wrapper is turned into text only here.
    val resolved = text?.resolve(this)
    if (!resolved.isNullOrEmpty()) {
        showToast(resolved)
    }
}
