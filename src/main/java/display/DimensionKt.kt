package display

import android.content.Context
import androidx.annotation.DimenRes

/** A dimension resource in whole pixels (e.g. margins of the reaction popup and the hand overlay). */
fun Context.getDimension(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)
