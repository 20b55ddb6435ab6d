package app.calendar.dateselector

/** A month of a year ([month] as java.util.Calendar numbers it, from 0); the date selector groups its days by it. */
data class CalendarMonth(val year: Int, val month: Int)
