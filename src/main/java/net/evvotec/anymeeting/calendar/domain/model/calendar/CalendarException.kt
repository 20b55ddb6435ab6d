package net.evvotec.anymeeting.calendar.domain.model.calendar

import net.evvotec.anymeeting.meeting.domain.exceptions.MeetingError

/**
 * A failed calendar operation (scheduling, history, connecting a calendar), carrying the
 * [MeetingError] that the screens show.
 */
class CalendarException(val error: MeetingError) : Exception()
