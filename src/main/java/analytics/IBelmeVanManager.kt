package analytics

import meeting.IMeetingManager

/**
 * Sends the meeting's telemetry to the stats socket ("BelmeVan"): the session note, Janus events,
 * connection states and the media statistics.
 */
interface IBelmeVanManager : IMeetingManager {
    /** Sends a text event naming the session [sessionId]. */
    suspend fun updateSessionId(sessionId: String)
}
