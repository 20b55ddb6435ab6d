/*
 * Each update builds one RemoteViews per widget id from the subclass's layoutId, lets bindViews
 * fill it through one shared CalendarWidgetRemoteViews, and pushes it to the AppWidgetManager. A
 * REFRESH_ACTION broadcast first zeroes LAST_WIDGET_UPDATE, which makes
 * CalendarWidgetInteractor.getUpcomingMeetings treat the next list load as due. It then reruns
 * onUpdate for every widget of the receiving class and tells the host that the calendarList data
 * changed, so the list's factory loads again.
 */
package net.evvotec.anymeeting.calendar.appwidget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.calendar.widget.CalendarWidgetRemoteViews
import com.ascend.mobilemeetings.R
import com.google.gson.Gson
import net.evvotec.anymeeting.common.data.cache.PrefsStorage

/**
 * A home-screen calendar widget: on each update it fills its layout through [CalendarWidgetRemoteViews] (the
 * meeting list or the placeholder); the refresh broadcast ("REFRESH_ACTION", from the refresh button and the
 * WidgetScheduler alarm) updates all widgets of the class and reloads their lists from the service, however recent
 * the last load (the alarm comes when a load is due anyway).
 */
abstract class BaseAppWidget : AppWidgetProvider() {

    protected abstract val layoutId: Int

    /**
     * Subclasses that override this should call super so the meeting list is still bound.
     */
    protected open fun bindViews(remoteViews: CalendarWidgetRemoteViews, appWidgetId: Int, views: RemoteViews) {
        remoteViews.populateListView(appWidgetId, views, javaClass)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val remoteViews = CalendarWidgetRemoteViews(context)
        appWidgetIds.forEach { appWidgetId ->
            val views = RemoteViews(context.packageName, layoutId)
            bindViews(remoteViews, appWidgetId, views)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * super.onReceive still dispatches the standard widget broadcasts to onUpdate and the other
     * callbacks.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == REFRESH_ACTION) {
            PrefsStorage(context, Gson(), PrefsStorage.PREF_FILE_USER).storeLong(PrefsStorage.LAST_WIDGET_UPDATE, 0L)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Ids are looked up for the receiving subclass only, so a refresh of one widget kind
            // leaves the other kind's widgets alone.
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, javaClass))
            onUpdate(context, appWidgetManager, appWidgetIds)
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.calendarList)
        }
    }

    companion object {
        const val REFRESH_ACTION = "REFRESH_ACTION"
    }
}
