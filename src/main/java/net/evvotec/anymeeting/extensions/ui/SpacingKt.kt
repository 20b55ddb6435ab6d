/*
 * Uses relative padding, so start and end follow the layout direction. For example, a 16dp start
 * dimension at density 2 sets 32px on the left in LTR and on the right in RTL, with the other
 * sides unchanged.
 */
package net.evvotec.anymeeting.extensions.ui

import android.view.View
import androidx.annotation.DimenRes

/**
 * Sets the view's padding on the sides given as dimension resources (start, top, end, bottom); a side left null
 * keeps its padding.
 */
fun View.setSpacing(
    @DimenRes start: Int? = null,
    @DimenRes top: Int? = null,
    @DimenRes end: Int? = null,
    @DimenRes bottom: Int? = null,
) {
    fun size(res: Int?, current: Int) = res?.let { resources.getDimensionPixelSize(it) } ?: current
    setPaddingRelative(
        size(start, paddingStart),
        size(top, paddingTop),
        size(end, paddingEnd),
        size(bottom, paddingBottom),
    )
}
