package net.evvotec.anymeeting.meeting.domain.exceptions

import retrofit2.Response

/**
 * A failed call of the meeting host API: the [error] it maps to and the HTTP [response] it came
 * from.
 */
class MeetingHostException(
    val error: MeetingError,
    val response: Response<*>,
) : Exception()
