/*
 * Holds the scroll view and shadow view given at construction and forwards every layout change to
 * one helper.
 */
package ui.helpers

import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Layout listener of [showShadowForViewOnScroll]: refreshes the divider's shadow when the content
 * size changes (content that now fits needs no shadow).
 */
class ShadowOnLayoutChangeListener(
    private val scrollView: NestedScrollView,
    private val shadowView: View
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // The bounds are ignored, and onNestedLayoutChanged works from the scroll view's current
        // state.
        onNestedLayoutChanged(scrollView, shadowView)
    }
}
