/*
 * Gathers stateless helpers in one object, each marked @JvmStatic so Java callers use them without
 * INSTANCE. Many are thin wrappers or aliases: dpToPx with Int goes through the Context extension,
 * toPixels repeats it, distanceFrom repeats distance, and the day and week getters come in pairs.
 * The date helpers work on java.util.Calendar in the default time zone, and getCalendar and
 * getTodayMidnightCalendar both return a new calendar already set to midnight.
 */
package util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Size
import android.util.TypedValue
import androidx.core.content.ContextCompat
import net.evvotec.anymeeting.extensions.ui.dpToPx
import net.evvotec.anymeeting.extensions.ui.isTablet
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import net.evvotec.anymeeting.extensions.ui.showToast
import java.util.Calendar
import kotlin.math.hypot

/**
 * The app's small static helpers, gathered under the one name the screens call them by: dp to px, screen size,
 * dark mode, toasts, permissions, raw text resources, touch geometry, HTML tag stripping and the day/week values
 * of the date selector's calendars (days are taken at local midnight).
 */
object CalendarHelper {

    // ---------------------------------------------------------------- sizes and screen

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float = context.dpToPx(dp)

    /**
     * Uses the display density: 16 dp at density 2.0 gives 32f.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** [dpToPx] cut to whole pixels. */
    @JvmStatic
    fun dpToPxInt(context: Context, dp: Int): Int = context.dpToPx(dp).toInt()

    /** A length in dp as pixels. */
    @JvmStatic
    fun toPixels(context: Context, dp: Int): Float = context.dpToPx(dp)

    /**
     * Returns an integer pixel size, and throws Resources.NotFoundException for an unknown id.
     */
    @JvmStatic
    fun getDimensionPixelSize(context: Context, dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)

    /** Width and height of the whole display in pixels. */
    @JvmStatic
    fun getScreenSize(resources: Resources): Size =
        Size(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)

    /**
     * The same size as the Resources version, repacked as a Point.
     */
    @JvmStatic
    fun getScreenSize(context: Context): Point =
        getScreenSize(context.resources).let { Point(it.width, it.height) }

    /**
     * Infix 'and' binds tighter than '==', so only the night bits of uiMode are compared and the
     * UI type bits play no part.
     */
    @JvmStatic
    fun isDarkModeEnabled(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Whether a screen should follow the keyboard's insets (and hide its toolbar while the keyboard is up): on phones,
     * where the keyboard takes much of the screen; tablets keep their toolbar.
     */
    @JvmStatic
    fun shouldTrackKeyboardInsets(context: Context): Boolean = !context.isTablet()

    // ---------------------------------------------------------------- system

    @JvmStatic
    fun showToast(context: Context, text: StringWrapper?) = context.showToast(text)

    /**
     * A calendar event that the main screen hands on: like the calendar screens' other Int events, a string
     * resource to show the user (for instance that the calendar got connected).
     */
    @JvmStatic
    fun handleCalendarEvent(context: Context, event: Int) = context.showToast(event)

    /**
     * True only for PERMISSION_GRANTED; a denied permission gives false.
     */
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** The whole text of a raw resource, read as UTF-8. */
    @JvmStatic
    fun readResourceText(context: Context, rawRes: Int): String =
        context.resources.openRawResource(rawRes).bufferedReader().use { it.readText() }

    /** Removes each `<tag ...>...</tag>` element of the given tags, content included (e.g. style blocks). */
    @JvmStatic
    fun stripTag(html: String, tags: List<String>): String =
        tags.fold(html) { text, tag ->
            text.replace(Regex("<$tag\\b[^>]*>.*?</$tag\\s*>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)), "")
        }

    // ---------------------------------------------------------------- errors

    /**
     * Whether a failed call means the credentials were refused: an HTTP 400 (a refused grant), 401 or 403 from the
     * service, or a token the identity server would not give.
     */
    @JvmStatic
    fun isAuthError(e: Throwable): Boolean =
        (e is retrofit2.HttpException && e.code() in intArrayOf(400, 401, 403)) ||
            e is net.evvotec.anymeeting.common.data.model.auth.StsAuthException

    // ---------------------------------------------------------------- touch geometry

    /** Whether the point lies inside the rectangle (left/top inclusive, right/bottom exclusive). */
    @JvmStatic
    fun containsPoint(point: PointF, rect: Rect): Boolean = rect.contains(point.x.toInt(), point.y.toInt())

    /**
     * The straight-line distance: from (0, 0) to x 3, y 4 it is 5.
     */
    @JvmStatic
    fun distance(point: PointF, x: Float, y: Float): Float = hypot(x - point.x, y - point.y)

    /**
     * An alias of distance with the same result.
     */
    @JvmStatic
    fun distanceFrom(point: PointF, x: Float, y: Float): Float = distance(point, x, y)

    // ---------------------------------------------------------------- dates

    /** A calendar set to today at local midnight. */
    @JvmStatic
    fun getTodayMidnightCalendar(): Calendar = setToMidnight(Calendar.getInstance())

    /** The date selector's working calendar: today at midnight, so the days built from it compare equal to midnight dates. */
    @JvmStatic
    fun getCalendar(): Calendar = getTodayMidnightCalendar()

    /** Clears the time of day of [calendar] and returns it. */
    @JvmStatic
    fun setToMidnight(calendar: Calendar): Calendar = calendar.apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * The day of the month, 1 to 31.
     */
    @JvmStatic
    fun getDay(calendar: Calendar): Int = calendar.get(Calendar.DAY_OF_MONTH)

    /**
     * An alias of getDay.
     */
    @JvmStatic
    fun getDayOfTheMonth(calendar: Calendar): Int = getDay(calendar)

    /**
     * The result depends on the calendar's first day of week and minimal days in the first week,
     * so the same date can give different weeks in different locales.
     */
    @JvmStatic
    fun getWeekOfMonth(calendar: Calendar): Int = calendar.get(Calendar.WEEK_OF_MONTH)

    /**
     * An alias of getWeekOfMonth.
     */
    @JvmStatic
    fun getWeekOfTheMonth(calendar: Calendar): Int = getWeekOfMonth(calendar)

    /** Whether two instants fall on the same local day; false when [second] is null. */
    @JvmStatic
    fun isSameDay(first: Long, second: Long?): Boolean {
        // A null second instant returns false before any calendar work.
        if (second == null) return false
        // Both calendars use the default time zone, so the day boundary is local midnight.
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        // The year check is needed because equal day-of-year values recur every year. 23:59 and
        // 00:01 of the next day differ in DAY_OF_YEAR and give false.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
