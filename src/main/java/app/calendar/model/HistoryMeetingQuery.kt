package app.calendar.model

/**
 * The page of past meetings to load: those that started between [startsAfter] and [startsBefore] (epoch ms), at most
 * [take], after skipping [skip].
 */
data class HistoryMeetingQuery(val startsAfter: Long, val startsBefore: Long, val take: Int, val skip: Int? = null)
