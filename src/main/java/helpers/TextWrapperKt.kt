/*
 * Lets views take text as a StringWrapper, resolved when it is set, against the view's own
 * context.
 */
package helpers

import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/** Shows the wrapped text, resolved against the view's context; null clears it. */
fun TextView.setTextWrapper(text: StringWrapper?) {
    setText(text?.resolve(context))
}

/** Shows the wrapped text as the field's error; null removes the error. */
fun TextInputLayout.setErrorWrapper(error: StringWrapper?) {
    // Uses the layout's context, so resources follow its configuration.
    setError(error?.resolve(context))
}
