/*
 * Answers layout questions from the current configuration, so results change with rotation or
 * resizing; the Fragment forms answer false when the fragment is detached.
 */
package net.evvotec.anymeeting.extensions.ui

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import androidx.fragment.app.Fragment

/**
 * Screen helpers: dp to px, tablet and landscape checks, for a Context or a Fragment.
 */

private const val TABLET_MIN_WIDTH_DP = 600

/**
 * Uses the display density: at density 2.0, 16 dp gives 32f px.
 */
fun Context.dpToPx(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)

/** A tablet is a screen whose smallest width is at least 600dp. */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP

val Context.isTablet: Boolean
    /**
     * The property and the function would share a JVM getter name, hence the rename.
     */
    @JvmName("isTabletProperty")
    get() = isTablet()

fun Fragment.isTablet(): Boolean = context?.isTablet() ?: false

val Fragment.isTablet: Boolean
    @JvmName("isTabletProperty")
    get() = isTablet()

/**
 * A null context, or a portrait, square or undefined orientation, all give false.
 */
fun isLandscape(context: Context?): Boolean =
    context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

val Context?.isLandscape: Boolean
    @JvmName("isLandscapeProperty")
    get() = isLandscape(this)

fun Context.isLandscapeMode(): Boolean = isLandscape(this)

val Fragment.isLandscapeMode: Boolean
    get() = isLandscape(context)
