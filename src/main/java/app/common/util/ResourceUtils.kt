package app.common.util

import android.annotation.SuppressLint
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.view.Gravity
import androidx.annotation.ArrayRes

fun TypedArray.getDimensionOrDefault(index: Int, defaultValue: () -> Number): Float {
    return getDimensionPixelSize(index, 0).let {
        // A zero pixel size is treated as unset, so an explicit zero dimension also falls back to
        // the default.
        if (it == 0) defaultValue().toFloat() else it.toFloat()
    }
}

fun Resources.getResourceIds(@ArrayRes arrayId: Int): IntArray {
    val ta = obtainTypedArray(arrayId)
    val ids = IntArray(ta.length())
    // Entries that are not resource references become 0.
    for (i in ids.indices) {
        ids[i] = ta.getResourceId(i, 0)
    }
    return ids
}

fun TypedArray.getDimensionPixelSizeAsFloat(index: Int, default: Int): Float = getDimensionPixelSize(index, default).toFloat()

/**
 * Drops the first two hex digits, assumed to be alpha; e.g. 0xFF112233 gives "#112233". A value
 * under eight hex digits loses colour digits instead.
 */
fun Int.colorToHex(): String = '#' + Integer.toHexString(this).substring(2)

fun Boolean?.booleanOrDefault(defaultValue: Boolean): Boolean = this ?: defaultValue

val String.parseColor: Int
    get() = Color.parseColor(this)

/**
 * True only if every bit in flags is set, not just any one of them.
 */
infix fun Int.hasFlags(flags: Int): Boolean = this and flags == flags

@get:SuppressLint("RtlHardcoded")
inline val Int.isBottomOrRightGravity: Boolean
    get() = hasFlags(Gravity.BOTTOM) || (hasFlags(Gravity.RIGHT))

/**
 * The same helpers for callers that name them through `ResourceUtils`.
 */
object ResourceUtils {
    /** A colour from its "#RRGGBB" / "#AARRGGBB" text (see [String.parseColor]). */
    fun parseColor(color: String): Int = color.parseColor

    /** True if every bit of [flags] is set in [value] (see [Int.hasFlags]). */
    fun hasFlags(value: Int, flags: Int): Boolean = value.hasFlags(flags)

    /** True for a gravity that pins to the bottom or the left edge. */
    @SuppressLint("RtlHardcoded")
    fun isBottomOrLeftGravity(gravity: Int): Boolean =
        gravity.hasFlags(Gravity.BOTTOM) || gravity.hasFlags(Gravity.LEFT)

    /** The dimension at [index] of a styled-attribute array, in whole pixels (see [TypedArray.getDimensionPixelSizeAsFloat]). */
    fun getDimension(array: TypedArray, index: Int, default: Int): Float = array.getDimensionPixelSizeAsFloat(index, default)
}
