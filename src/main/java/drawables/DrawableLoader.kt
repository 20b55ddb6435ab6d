/*
 * Resolves drawable resources against the given context, so a themed context yields themed
 * drawables on every platform level that ContextCompat covers.
 */
package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Loads drawables for views that set them in code (e.g. the raise-hand button background of the
 * reactions popup).
 */
object DrawableLoader {
    /**
     * JvmStatic lets Java callers write DrawableLoader.load without going through INSTANCE.
     */
    @JvmStatic
    fun load(context: Context, @DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(context, drawableRes)
}
