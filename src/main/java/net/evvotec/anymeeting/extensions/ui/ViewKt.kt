/*
 * Extension helpers for views, grouped by concern. Most keep no state; the exception is
 * setMargins, which records a view's first margins in a weak map keyed by the view, so that
 * restoreLayout can put them back and drop the entry. The animation helpers cancel any running
 * view animation first, and the insets helpers replace the view's single
 * OnApplyWindowInsetsListener, so only the last one set stays in effect.
 */
package net.evvotec.anymeeting.extensions.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Outline
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.CompoundButton
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import java.util.WeakHashMap
import ui.helpers.DebouncedClickListener
import ui.helpers.InsetsDispatchListener

/**
 * View helpers used by the screens: keyboard, visibility, clicks, sizes with margins, margins and
 * window insets.
 */
typealias ViewCallback = () -> Unit

/** Margins a view had before [setMargins] first changed them, for [restoreLayout]. */
private val savedMargins = WeakHashMap<View, IntArray>()

// Keyboard

fun View.hideKeyboard() {
    // Uses the view's window token, so any view of the window can hide the keyboard, not only the
    // focused one.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

/** Hides the keyboard of the fragment's view, or of the focused view of its activity. */
fun Fragment.hideKeyboard() {
    (view ?: activity?.currentFocus)?.hideKeyboard()
}

fun View.showKeyboard() {
    // Focus comes first, because showSoftInput acts on the view that has input focus.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Focuses the view and shows the keyboard once the view is attached and can take it. */
fun View.focusAndShowKeyboard() {
    requestFocus()
    // Posted to the view's queue; a post on a detached view runs once the view is attached.
    post { showKeyboard() }
}

// Visibility

fun View.setVisible(visible: Boolean) {
    // GONE, not INVISIBLE, so the view gives up its space in the layout.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Keeps the view only when it is required. */
fun View.required(required: Boolean) {
    visibility = if (required) View.VISIBLE else View.GONE
}

/** Fades the view in or out; it is GONE at the end of a fade out. */
fun View.fadeVisibility(visible: Boolean) {
    // Cancels a running fade first, so a fade out's end action cannot hide a view that is now
    // fading in.
    animate().cancel()
    if (visible) {
        // Starts from alpha 0 only when the view is hidden, so a visible view that fades in again
        // continues from its current alpha.
        if (visibility != View.VISIBLE) {
            alpha = 0f
            visibility = View.VISIBLE
        }
        animate().alpha(1f).setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong()).start()
    } else if (visibility == View.VISIBLE) {
        // GONE is set when the fade ends, leaving alpha at 0; the next fade in resets alpha before
        // showing the view.
        animate().alpha(0f)
            .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .withEndAction { visibility = View.GONE }
            .start()
    }
}

/** Blinks the view once to draw attention to it. */
fun View.flash() {
    animate().cancel()
    alpha = 0.3f
    animate().alpha(1f).setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()).start()
}

/** Moves the view from [from] to [to] on the Y axis, then calls [endAction]. */
fun View.animateTranslationY(from: Float, to: Float, endAction: (() -> Unit)?) {
    animate().cancel()
    // Sets the start position at once, so the slide always begins at from, not where a cancelled
    // slide stopped.
    translationY = from
    // endAction runs only when the slide finishes; if another call here cancels the slide,
    // endAction is skipped.
    animate().translationY(to)
        .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
        .withEndAction { endAction?.invoke() }
        .start()
}

// Clicks

fun View.setClickListener(block: () -> Unit) {
    setOnClickListener { block() }
}

/** Ignores clicks that come soon after the last one taken ([DebouncedClickListener]). */
fun View.setOnSafeClickListener(block: (View) -> Unit) {
    setOnClickListener(DebouncedClickListener(block))
}

/** Passes on only changes the user made by touch, not those set from code. */
fun CompoundButton.setOnUserCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
    // Relies on isPressed, which is true while the user's touch is on the button, to tell user
    // changes from setChecked calls.
    setOnCheckedChangeListener { button, isChecked ->
        if (button.isPressed) {
            listener.onCheckedChanged(button, isChecked)
        }
    }
}

// Web

fun WebView.destroyWebView() {
    stopLoading()
    (parent as? ViewGroup)?.removeView(this)
    removeAllViews()
    destroy()
}

// Resources and layout

fun Fragment.resolveColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

/**
 * Passes this as the parent for layout params but does not attach the view; the caller adds it.
 */
fun ViewGroup.inflateLayout(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

fun View.isLandscape(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

val View.isLayoutRtl: Boolean
    get() = layoutDirection == View.LAYOUT_DIRECTION_RTL

/** The view's rectangle in screen coordinates. */
fun View.screenLocation(): RectF {
    // getLocationOnScreen gives the top-left corner, and width and height give the other corner;
    // for example, a 100 by 50 view at (10, 20) spans to (110, 70).
    val location = IntArray(2)
    getLocationOnScreen(location)
    return RectF(
        location[0].toFloat(),
        location[1].toFloat(),
        (location[0] + width).toFloat(),
        (location[1] + height).toFloat()
    )
}

/** Clips the view to corners rounded by the given dimension; the bottom edge stays square. */
fun View.applyCornerRadius(@DimenRes cornerRadiusDimenDp: Int) {
    val radius = resources.getDimension(cornerRadiusDimenDp)
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Extending the rect radius px below the view pushes the bottom corners out of the
            // clip, so only the top corners round.
            outline.setRoundRect(0, 0, view.width, (view.height + radius).toInt(), radius)
        }
    }
    // Without clipping, the outline only shapes shadows; clipping makes the children and
    // background follow it.
    clipToOutline = true
}

// Sizes

private fun View.horizontalMargins(): Int =
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.leftMargin + it.rightMargin } ?: 0

private fun View.verticalMargins(): Int =
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { it.topMargin + it.bottomMargin } ?: 0

fun View.viewWidth(includeMargins: Boolean): Float =
    (measuredWidth + if (includeMargins) horizontalMargins() else 0).toFloat()

fun View.viewHeight(includeMargins: Boolean): Float =
    (measuredHeight + if (includeMargins) verticalMargins() else 0).toFloat()

fun View.getHorizontalSpace(includeMargins: Boolean): Float = viewWidth(includeMargins)

fun View.getVerticalSpace(includeMargins: Boolean): Float = viewHeight(includeMargins)

/** Measured width, for views measured but not laid out yet. */
fun View.measureWidth(includeMargins: Boolean): Float =
    (measuredWidth + if (includeMargins) horizontalMargins() else 0).toFloat()

fun View.measureHeight(includeMargins: Boolean): Float =
    (measuredHeight + if (includeMargins) verticalMargins() else 0).toFloat()

// Margins

/** Sets the given margins in px; null keeps a margin as it is. [restoreLayout] undoes it. */
fun View.setMargins(start: Int?, top: Int?, end: Int?, bottom: Int?) {
    // Does nothing when the layout params have no margins, and then nothing is saved either.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    // Saves only on the first call, so later calls do not overwrite the original margins;
    // restoreLayout returns to the state before the first call.
    if (!savedMargins.containsKey(this)) {
        savedMargins[this] = intArrayOf(params.marginStart, params.topMargin, params.marginEnd, params.bottomMargin)
    }
    updateMargin(start, top, end, bottom)
}

/** Puts back the margins the view had before [setMargins]. */
fun View.restoreLayout() {
    // Removing the entry means a second call does nothing, and the next setMargins saves afresh.
    val margins = savedMargins.remove(this) ?: return
    updateMargin(margins[0], margins[1], margins[2], margins[3])
}

fun View.updateMargin(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    start?.let { params.marginStart = it }
    top?.let { params.topMargin = it }
    end?.let { params.marginEnd = it }
    bottom?.let { params.bottomMargin = it }
    // Reassigning layoutParams requests a new layout, so the margins take effect.
    layoutParams = params
}

/**
 * Uses left and right, not start and end, so the margins do not mirror in RTL.
 */
fun View.applyMargins(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}

fun View.applyBottomInset(bottom: Int) {
    updateMargin(bottom = bottom)
}

// Window insets

/** Height of the on-screen keyboard in these insets, 0 while it is hidden. */
fun WindowInsets.imeHeight(): Int =
    WindowInsetsCompat.toWindowInsetsCompat(this).getInsets(WindowInsetsCompat.Type.ime()).bottom

/**
 * Both this and getBottomInset give the keyboard inset alone, 0 when it is hidden, without the
 * system bars.
 */
fun WindowInsets.bottomInset(): Int = imeHeight()

fun WindowInsets.getBottomInset(): Int = imeHeight()

private fun WindowInsets.systemBars() =
    WindowInsetsCompat.toWindowInsetsCompat(this).getInsets(WindowInsetsCompat.Type.systemBars())

/** Pads the view by the system bars on every side, now and on each insets change. */
fun View.applyInsetsPadding() {
    // Replaces any earlier insets listener on the view; insets are returned unchanged, so children
    // still receive them.
    setOnApplyWindowInsetsListener { view, insets ->
        val bars = insets.systemBars()
        // setPadding overwrites all four sides, so padding set in the layout is lost.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
    // Asks for a fresh dispatch, so the padding applies now and not only on the next change.
    requestApplyInsets()
}

fun View.applyWindowInsets() {
    applyInsetsPadding()
}

fun View.doOnApplyWindowInsets() {
    applyInsetsPadding()
}

/** Calls [block] with the bottom system window inset on each insets change. */
fun View.doOnApplyBottomInset(block: (Int) -> Unit) {
    setOnApplyWindowInsetsListener(InsetsDispatchListener(block, 0))
    requestApplyInsets()
}

/**
 * Readies a transparent overlay laid over the meeting video to take taps (a tap toggles the
 * meeting controls): it is clickable but takes no focus.
 */
fun View.setupOverlay() {
    // Clickable so taps stop at the overlay, and not focusable so it never takes focus from the
    // controls.
    isClickable = true
    isFocusable = false
}

/**
 * Puts a view back to its unzoomed place: no scale and no translation, as a pinch-zoom may have
 * left it.
 */
fun View.resetView() {
    scaleX = 1f
    scaleY = 1f
    translationX = 0f
    translationY = 0f
}

/** The space of a view that may be absent: none (0) when there is no view. */
@JvmName("getHorizontalSpaceOrZero")
fun View?.getHorizontalSpace(includeMargins: Boolean): Float = this?.viewWidth(includeMargins) ?: 0f

/** The space of a view that may be absent: none (0) when there is no view. */
@JvmName("getVerticalSpaceOrZero")
fun View?.getVerticalSpace(includeMargins: Boolean): Float = this?.viewHeight(includeMargins) ?: 0f
