/*
 * Bridges a plain ScrollView to the shadow helpers. The one object must be registered both as the
 * scroll listener and as the layout listener of the view for both refresh paths to work.
 */
package ui.helpers

import android.view.View
import android.widget.ScrollView

/**
 * Keeps the shadow of the view below a plain [ScrollView] (the end-to-end key screen's input area) in step with it:
 * refreshed on every scroll and when the content's size changes, as [ShadowOnScrollListener] and
 * [ShadowOnLayoutChangeListener] do for a nested scroll view.
 */
class ScrollSyncListener(
    private val scrollView: ScrollView,
    private val shadowView: View
) : View.OnScrollChangeListener, View.OnLayoutChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Ignores the offsets and lets onScrollChanged recompute the shadow from the scroll view's
        // current state.
        onScrollChanged(scrollView, shadowView)
    }

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Ignores the bounds and lets onScrollViewLayoutChanged recompute the shadow after a size
        // change.
        onScrollViewLayoutChanged(scrollView, shadowView)
    }
}
