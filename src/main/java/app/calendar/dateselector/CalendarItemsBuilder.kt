/*
 * Builds the pages of the date selector for the 48 months starting 24 months before the current
 * month. In MONTH mode each page is one month's weeks. Those weeks are padded with previous-month
 * days in front and next-month days behind, then filled out with whole next-month weeks. In any
 * other mode all days of those months are laid end to end, cut into seven-day weeks, and each week
 * becomes its own page. Both paths call buildMonthWeeks with a scratch Calendar. That function
 * rewrites the calendar's date and leaves it one day past the last day it emitted.
 */
package app.calendar.dateselector

import util.CalendarHelper
import java.util.Calendar
import net.evvotec.anymeeting.calendar.ui.fragment.adapter.dateselector.DateSelectorDayOwner
import net.evvotec.anymeeting.calendar.ui.fragment.adapter.dateselector.DateSelectorMode

fun buildDateSelectorItems(mode: DateSelectorMode): List<DateSelectorItem> = when (mode) {
    DateSelectorMode.MONTH -> {
        val selectorItems = mutableListOf<DateSelectorItem>()
        // This calendar only steps month by month. The second instance is handed to
        // buildMonthWeeks as scratch, because that function overwrites its date.
        val calendar = CalendarHelper.getCalendar()
        val todayCalendar = CalendarHelper.getCalendar()

        /**
         * Init from 2 years ago to 2 years from now, that's 48 months, hence 48 items
         */
        calendar.add(Calendar.MONTH, -24)
        // 48 passes move from 24 months back up to, and including, the 23rd month after the
        // current one.
        for (i in 0 until 48) {
            val month = buildMonthWeeks(
                CalendarMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)),
                firstWeekShouldBePartial = true,
                lastWeekShouldBePartial = true,
                todayCalendar
            )

            val selectorItem = DateSelectorItem(weeks = month)
            selectorItems.add(selectorItem)
            calendar.add(Calendar.MONTH, 1)
        }
        selectorItems
    }
    else -> {
        val daysInWeek = 7
        val calendar = CalendarHelper.getCalendar()
        val weekDaysCreationCalendar = CalendarHelper.getCalendar()
        val days = mutableListOf<DateSelectorDay>()

        /**
         * Init from 2 years ago to 2 years from now, that's 48 months, hence 48 items
         */
        calendar.add(Calendar.MONTH, -24)
        val firstMonth = CalendarMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
        for (i in 0 until 48) {
            val month = CalendarMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
            // True only on the first pass, so only the first month gets leading previous-month
            // days. Later months start exactly where the previous month's days ended.
            val isFirstMonth = CalendarMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)) == firstMonth
            val currentMonth = buildMonthWeeks(
                month,
                firstWeekShouldBePartial = isFirstMonth,
                lastWeekShouldBePartial = false,
                weekDaysCreationCalendar
            )
            // Months carry no trailing padding here, so the flattened list is one unbroken run of
            // consecutive dates. It begins on a week start, which keeps every seven-day chunk
            // aligned to a week.
            days.addAll(currentMonth.flatten())
            calendar.add(Calendar.MONTH, 1)
        }

        // Every chunk has seven days except possibly the last, which holds whatever remains of the
        // final month.
        val chunkedDays = days.chunked(7).toMutableList()

        val lastWeek = chunkedDays.last()
        if (lastWeek.size < daysInWeek) {
            val lastDayOfLastWeek = lastWeek.last()
            val fakeDaysOfNextMonth = mutableListOf<DateSelectorDay>()
            // Padding starts the day after the last real day, so the dates continue without a gap.
            weekDaysCreationCalendar.time = lastDayOfLastWeek.date
            weekDaysCreationCalendar.add(Calendar.DATE, 1)
            val fakeDaysCount = daysInWeek - lastWeek.size
            for (i in 0 until fakeDaysCount) {
                val date = weekDaysCreationCalendar.time
                val day = CalendarHelper.getDay(weekDaysCreationCalendar)
                val weekOfMonth = CalendarHelper.getWeekOfMonth(weekDaysCreationCalendar)
                val dateSelectorDay = DateSelectorDay(
                    date,
                    day,
                    weekOfMonth,
                    DateSelectorDayOwner.NEXT_MONTH
                )
                fakeDaysOfNextMonth.add(dateSelectorDay)
                weekDaysCreationCalendar.add(Calendar.DATE, 1)
            }
            val lastIndex = chunkedDays.lastIndex
            chunkedDays[lastIndex] = lastWeek.plus(fakeDaysOfNextMonth)
        }

        // Each page wraps a single week in a one-element list, matching the week-list shape MONTH
        // pages use.
        chunkedDays.mapTo(mutableListOf()) { daysOfWeek ->
            DateSelectorItem(listOf(daysOfWeek.toList()))
        }
    }
}

private fun buildMonthWeeks(
    month: CalendarMonth,
    firstWeekShouldBePartial: Boolean,
    lastWeekShouldBePartial: Boolean,
    calendar: Calendar
): List<List<DateSelectorDay>> {
    val days = mutableListOf<DateSelectorDay>()
    // Day is set to 1, so the walk below starts at the first of the target month.
    calendar.set(Calendar.DATE, 1)
    calendar.set(Calendar.YEAR, month.year)
    calendar.set(Calendar.MONTH, month.month)
    val first = calendar.firstDayOfWeek
    val dow = calendar.get(Calendar.DAY_OF_WEEK)
    if (firstWeekShouldBePartial) {
        // Counts the days from the week's first day back to the 1st, wrapping past the week
        // boundary. With a Monday week start (2) and the 1st on a Sunday (1), nb = 7 + (1 - 2) =
        // 6. With a Sunday start (1) and the 1st on a Wednesday (4), nb = 3.
        var nb = if (dow < first) 7 else 0
        nb += dow - first
        calendar.add(Calendar.DATE, -nb)
        for (i in 0 until nb) {
            val date = calendar.time
            val day = CalendarHelper.getDay(calendar)
            val weekOfMonth = CalendarHelper.getWeekOfMonth(calendar)
            val dateSelectorDay = DateSelectorDay(
                date,
                day,
                weekOfMonth,
                DateSelectorDayOwner.PREVIOUS_MONTH
            )
            days.add(dateSelectorDay)
            calendar.add(Calendar.DATE, 1)
        }
    }

    val currentMonthDays = mutableListOf<DateSelectorDay>()
    // Stops on the first day of the next month, which is where the trailing padding below picks
    // up.
    while (calendar.get(Calendar.MONTH) == month.month) {
        val date = calendar.time
        val day = CalendarHelper.getDay(calendar)
        val weekOfMonth = CalendarHelper.getWeekOfMonth(calendar)
        val dateSelectorDay = DateSelectorDay(
            date,
            day,
            weekOfMonth,
            DateSelectorDayOwner.THIS_MONTH
        )
        currentMonthDays.add(dateSelectorDay)
        calendar.add(Calendar.DATE, 1)
    }
    val weeks = if (firstWeekShouldBePartial) {
        // groupBy keeps keys in first-seen order, so the weeks stay chronological. The leading
        // previous-month days are then prepended to the first group.
        currentMonthDays.groupBy {
            it.weekOfMonth
        }.values.toMutableList().also { weeks ->
            weeks[0] = days + weeks.first()
        }
    } else {
        currentMonthDays.chunked(7).toMutableList()
    }
    if (lastWeekShouldBePartial) {
        val nextDaysWeek = mutableListOf<DateSelectorDay>()
        // If the last week is already full, this is 0 and no days are added.
        val fakeDaysCount = 7 - weeks.last().size
        for (i in 0 until fakeDaysCount) {
            val date = calendar.time
            val day = CalendarHelper.getDay(calendar)
            val weekOfMonth = CalendarHelper.getWeekOfMonth(calendar)
            val dateSelectorDay = DateSelectorDay(
                date,
                day,
                weekOfMonth,
                DateSelectorDayOwner.NEXT_MONTH
            )
            nextDaysWeek.add(dateSelectorDay)
            calendar.add(Calendar.DATE, 1)
        }
        val lastIndex = weeks.lastIndex
        // The + builds a new list, so clearing nextDaysWeek later leaves this week intact.
        weeks[lastIndex] = weeks.last() + nextDaysWeek
        // Appends whole next-month weeks until the list holds seven entries (last index 6). Each
        // one is copied with toList because nextDaysWeek is reused.
        while (weeks.lastIndex <= 5) {
            nextDaysWeek.clear()
            for (i in 0 until 7) {
                val date = calendar.time
                val day = CalendarHelper.getDay(calendar)
                val weekOfMonth = CalendarHelper.getWeekOfMonth(calendar)
                val dateSelectorDay = DateSelectorDay(
                    date,
                    day,
                    weekOfMonth,
                    DateSelectorDayOwner.NEXT_MONTH
                )
                nextDaysWeek.add(dateSelectorDay)
                calendar.add(Calendar.DATE, 1)
            }
            weeks.add(nextDaysWeek.toList())
        }
    }
    return weeks
}
