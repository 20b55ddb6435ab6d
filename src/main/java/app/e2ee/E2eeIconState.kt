package app.e2ee

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * The end-to-end encryption icon of the security settings row: which drawable and which tint.
 */
data class E2eeIconState(
    @DrawableRes val iconRes: Int,
    @ColorRes val colorRes: Int
)
