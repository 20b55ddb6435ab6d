/*
 * Formats Calendar values as ISO-8601 text in GMT, and minute counts as short duration strings.
 * Both methods are stateless.
 */
package app.calendar.mapper

import com.ascend.mobilemeetings.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper

class DateMapper {
    fun formatIsoDate(date: Calendar): String {
        // A new formatter is built on each call; with the GMT zone the XXX offset prints as Z,
        // e.g. 2024-01-01T10:00:00Z.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
        return dateFormat.format(date.time)
    }

    fun formatDuration(diff: Int): StringResourceWrapper {
        val hours = diff / 60
        val minutes = diff % 60
        // The input is in minutes: 90 gives 1 hour 30 minutes, 120 gives the hours-only string,
        // and 45 or 0 give the minutes-only string.
        return if (hours > 0 && minutes > 0) {
            StringResourceWrapper(R.string.home_calendar_duration_short_hour_min, hours, minutes)
        } else if (hours > 0) {
            StringResourceWrapper(R.string.home_calendar_duration_short_hour, hours)
        } else {
            StringResourceWrapper(R.string.home_calendar_duration_short_min, minutes)
        }
    }
}
