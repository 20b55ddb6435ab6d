/*
 * Makes a RecyclerView that neither takes focus itself nor lets any of its rows take it.
 */
package net.evvotec.anymeeting.calendar.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list inside a scrolling screen that never takes focus, so the screen does not jump to it when its rows load
 * (the attendee preview of the meeting details).
 */
class RecyclerViewNotFocusable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    init {
        isFocusable = false
        // Blocking descendants also keeps focusable row views from taking focus, which isFocusable
        // = false alone would not stop.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }
}
