package app.calendar.model

/** The range of scheduled meetings to load: those starting between [startsAfter] and [startsBefore] (epoch ms). */
data class ScheduledMeetingQuery(val startsAfter: Long, val startsBefore: Long)
