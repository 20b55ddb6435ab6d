/*
 * Holds both views and forwards every scroll of the nested scroll view to one helper, ignoring the
 * offsets.
 */
package ui.helpers

import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Scroll listener of [showShadowForViewOnScroll]: refreshes the divider's shadow on every scroll.
 */
class ShadowOnScrollListener(
    private val scrollView: NestedScrollView,
    private val shadowView: View
) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        onNestedScrollChanged(scrollView, shadowView)
    }
}
