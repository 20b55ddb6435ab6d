/*
 * Delegates to CalendarHelper.setToMidnight, so it changes this calendar in place, keeps its date
 * and sets the time to local midnight.
 */
package util

import java.util.Calendar

/** Moves the calendar to the start (local midnight) of the day it is on. */
fun Calendar.setStartOfDay() {
    CalendarHelper.setToMidnight(this)
}
