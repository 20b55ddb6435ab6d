package net.evvotec.anymeeting.calendar.ui.fragment.adapter.dateselector

/** How much the calendar's date selector shows: one week row, or the whole month. */
enum class DateSelectorMode { WEEK, MONTH }
