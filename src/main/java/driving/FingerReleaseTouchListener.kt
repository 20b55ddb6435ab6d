/*
 * Tells a hold-to-talk gesture when the press ends, while clicks and long presses still reach the
 * view.
 */
package driving

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Runs [onRelease] when the finger that touches the view is lifted (or the gesture is cancelled).
 * The event is not consumed, so the view still handles it as usual.
 */
class FingerReleaseTouchListener(private val onRelease: () -> Unit) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onRelease()
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still run.
        return false
    }
}
