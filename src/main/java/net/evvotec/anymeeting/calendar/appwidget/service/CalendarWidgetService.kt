/*
 * The host binds the service, gets a MeetingsFactory built from the injected widget interactor,
 * and calls onDataSetChanged before reading rows. BaseAppWidget's refresh triggers that call again
 * through notifyAppWidgetViewDataChanged. The factory keeps the flattened rows in items and serves
 * each position as either a date row or a meeting row.
 */
package net.evvotec.anymeeting.calendar.appwidget.service

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.calendar.di.CalendarInjector
import app.calendar.di.InjectionComponent
import app.calendarwidget.CalendarWidgetIntents
import com.ascend.mobilemeetings.R
import kotlinx.coroutines.runBlocking
import model.DateSeparator
import model.MeetingItem
import net.evvotec.anymeeting.calendar.domain.interactors.CalendarWidgetInteractor

/**
 * Fills the calendar widgets' meeting list: the upcoming meetings from [CalendarWidgetInteractor], sorted, with a
 * day separator before each new day. A row opens the meeting's details, its button starts or joins the meeting
 * (fill-in data of the list's template intent).
 */
class CalendarWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // The injector is initialised before getComponent is read; the cast assumes the component
        // is an InjectionComponent.
        CalendarInjector.init(applicationContext)
        val component = CalendarInjector.getComponent() as InjectionComponent
        return MeetingsFactory(applicationContext, component.widgetInteractor())
    }

    private class MeetingsFactory(
        private val context: Context,
        private val interactor: CalendarWidgetInteractor,
    ) : RemoteViewsFactory {

        /**
         * Rows in display order, read as DateSeparator or else MeetingItem; empty until the first
         * load.
         */
        private var items: List<Any> = emptyList()

        override fun onCreate() = Unit

        /** Runs on the widget host's binder thread, so the load may block. */
        override fun onDataSetChanged() {
            // Any failure, in the load or in building the rows, leaves an empty list, so the
            // widget shows no rows instead of failing the host's call.
            items = runCatching { runBlocking { interactor.getUpcomingMeetings() } }
                .map { CalendarWidgetIntents.buildListItems(CalendarWidgetIntents.buildWidgetItems(it)) }
                .getOrDefault(emptyList())
        }

        override fun onDestroy() {
            items = emptyList()
        }

        override fun getCount(): Int = items.size

        /**
         * position runs from 0 to getCount() - 1 over the list last loaded; any row that is not a
         * DateSeparator is cast to MeetingItem.
         */
        override fun getViewAt(position: Int): RemoteViews = when (val item = items[position]) {
            is DateSeparator -> RemoteViews(context.packageName, R.layout.widget_list_item_date).apply {
                setTextViewText(R.id.widgetDateSeparator, item.date.resolve(context))
            }
            else -> RemoteViews(context.packageName, R.layout.widget_list_item_meeting).apply {
                item as MeetingItem
                setTextViewText(
                    R.id.widgetMeetingTitle,
                    item.title?.resolve(context) ?: context.getString(R.string.home_calendar_untitled_meeting)
                )
                setTextViewText(R.id.widgetMeetingTime, item.time.resolve(context))
                setTextViewText(R.id.widgetMeetingButton, item.buttonName.resolve(context))
                // GONE takes the button out of the layout instead of leaving an empty gap.
                setViewVisibility(R.id.widgetMeetingButton, if (item.canJoin) View.VISIBLE else View.GONE)
                // The fill-in intents carry only the data URI; the rest of each click intent comes
                // from the list's template.
                setOnClickFillInIntent(R.id.widgetMeetingRow, Intent().setData(item.detailsUrl))
                setOnClickFillInIntent(R.id.widgetMeetingButton, Intent().setData(item.meetingUrl))
            }
        }

        /**
         * Null lets the host show its default loading view.
         */
        override fun getLoadingView(): RemoteViews? = null

        /**
         * Two, matching the date and meeting layouts getViewAt returns.
         */
        override fun getViewTypeCount(): Int = 2

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * Ids are positions, which shift whenever the list reloads, so they are not stable.
         */
        override fun hasStableIds(): Boolean = false
    }
}
