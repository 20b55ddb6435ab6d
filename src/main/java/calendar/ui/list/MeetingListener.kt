package calendar.ui.list

/**
 * What the calendar list asks of its screen: row taps and start/join buttons, the connect-calendar banner, and
 * the retry of the error row.
 */
interface MeetingListener :
    MeetingViewHolder.MeetingItemListener,
    CalendarSyncViewHolder.ConnectCalendarListener,
    ErrorStateViewHolder.ReloadListener
