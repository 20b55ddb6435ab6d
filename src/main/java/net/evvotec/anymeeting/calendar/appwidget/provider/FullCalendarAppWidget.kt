/*
 * Uses the widget_full_calendar layout and binds the buttons after the base class has bound the
 * meeting list.
 */
package net.evvotec.anymeeting.calendar.appwidget.provider

import android.widget.RemoteViews
import app.calendar.widget.CalendarWidgetRemoteViews
import com.ascend.mobilemeetings.R

/** The full calendar widget: the upcoming meetings under the New / Join / Schedule buttons. */
class FullCalendarAppWidget : BaseAppWidget() {
    override val layoutId: Int = R.layout.widget_full_calendar

    /**
     * Both steps write into the same RemoteViews, which onUpdate pushes once afterwards.
     */
    override fun bindViews(remoteViews: CalendarWidgetRemoteViews, appWidgetId: Int, views: RemoteViews) {
        super.bindViews(remoteViews, appWidgetId, views)
        remoteViews.bindButtons(appWidgetId, views)
    }
}
