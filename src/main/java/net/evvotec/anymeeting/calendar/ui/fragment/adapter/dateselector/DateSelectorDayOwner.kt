package net.evvotec.anymeeting.calendar.ui.fragment.adapter.dateselector

/** Which month a day cell of the date selector belongs to, relative to the month it is shown in. */
enum class DateSelectorDayOwner { THIS_MONTH, NEXT_MONTH, PREVIOUS_MONTH }
