/*
 * Binds only the meeting list, through the base class's default bindViews, into the
 * widget_calendar layout.
 */
package net.evvotec.anymeeting.calendar.appwidget.provider

import com.ascend.mobilemeetings.R

/** The compact calendar widget: the upcoming meetings only. */
class CalendarAppWidget : BaseAppWidget() {
    override val layoutId: Int = R.layout.widget_calendar
}
