/*
 * Pairs the MeetingError that a failed attendee call maps to with its Retrofit response, so
 * handlers can show the error and still read the HTTP status.
 */
package net.evvotec.anymeeting.meeting.domain.exceptions

import retrofit2.Response

/**
 * A failed call of the meeting API for an attendee: the [error] it maps to and the HTTP [response]
 * it came from (the host API's twin is [MeetingHostException]).
 */
class MeetingException(
    val error: MeetingError,
    val response: Response<*>,
) : Exception() {

    /**
     * notFoundMessages builds a new list on each call.
     */
    companion object {
        /** The error messages of the meeting API that mean the meeting does not exist. */
        @JvmStatic
        fun notFoundMessages(): List<String> = listOf(
            "Meeting not found",
            "The meeting associated with this meeting code not found",
        )
    }
}
