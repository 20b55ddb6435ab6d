/*
 * Draws a number badge over an image view. Each of the three properties invalidates the view only
 * when its value really changes. onDraw paints the circle and then the text after the image, using
 * one shared Paint that is recoloured for each part.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import util.CalendarHelper

/**
 * Icon with a counter badge in its top-right corner, drawn while [count] is above zero (e.g. the
 * number of attendees on the attendees tab). The badge is filled with [counterBackgroundColor];
 * with [counterHasTint] its text takes the icon's current tint, else it is white.
 */
open class CounterImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The radius in pixels, worked out once from 8 dp; the text size is derived from it.
     */
    private val badgeRadius = CalendarHelper.dpToPx(context, 8f)

    var count: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    @ColorInt
    var counterBackgroundColor: Int = Color.TRANSPARENT
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var counterHasTint: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /** The shared paint, filled with [color]. */
    protected fun applyPaintColor(@ColorInt color: Int): Paint = paint.apply {
        style = Paint.Style.FILL
        this.color = color
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Nothing is drawn for a zero or negative count.
        if (count <= 0 || canvas == null) return
        // The badge centre sits on the end padding edge and one radius below the top padding, so
        // half of the circle reaches into the end padding.
        val centerX = width - paddingEnd.toFloat()
        val centerY = paddingTop.toFloat() + badgeRadius
        canvas.drawCircle(centerX, centerY, badgeRadius, applyPaintColor(counterBackgroundColor))
        val textColor = if (counterHasTint) {
            // Takes the tint for the current drawable state, so the text follows a pressed or
            // selected tint; with no tint list it is white.
            imageTintList?.getColorForState(drawableState, Color.WHITE) ?: Color.WHITE
        } else {
            Color.WHITE
        }
        applyPaintColor(textColor).apply {
            textAlign = Paint.Align.CENTER
            // For example, a 16 px radius gives 19.2 px text.
            textSize = badgeRadius * 1.2f
        }
        // Keeps the text to at most three characters: 5 shows as 5, and 150 as 99+.
        val text = if (count > 99) "99+" else count.toString()
        // Subtracting half of descent plus ascent centres the glyphs vertically on centerY, since
        // ascent is negative.
        canvas.drawText(text, centerX, centerY - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
