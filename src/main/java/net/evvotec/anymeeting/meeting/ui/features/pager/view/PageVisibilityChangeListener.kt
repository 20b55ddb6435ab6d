package net.evvotec.anymeeting.meeting.ui.features.pager.view

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2

/**
 * Page callback of the meeting pager that also tells which page is visible: the selected page
 * becomes visible and the one before it hidden, and while the observed lifecycle is stopped no
 * page counts as visible (it becomes visible again on start). Subclasses react in
 * [onPageVisibilityChange].
 */
abstract class PageVisibilityChangeListener : ViewPager2.OnPageChangeCallback(), DefaultLifecycleObserver {

    private var currentPosition: Int = -1
    private var currentVisible: Boolean = false
    private var started: Boolean = false

    /** Called when the page at [position] becomes visible or hidden. */
    open fun onPageVisibilityChange(position: Int, visible: Boolean) {
    }

    override fun onPageSelected(position: Int) {
        if (position != currentPosition && currentPosition >= 0 && currentVisible) {
            onPageVisibilityChange(currentPosition, false)
        }
        currentPosition = position
        currentVisible = false
        updateCurrentVisibility(started)
    }

    /**
     * Reports the current page as visible or hidden; with [visible] true it is reported again even
     * when it already was (e.g. after the pages changed), hidden only when it was visible.
     */
    fun updateCurrentVisibility(visible: Boolean) {
        if (currentPosition < 0) return
        val shown = visible && started
        if (shown || currentVisible) {
            currentVisible = shown
            onPageVisibilityChange(currentPosition, shown)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateCurrentVisibility(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        updateCurrentVisibility(false)
        started = false
    }
}
