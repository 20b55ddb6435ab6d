/*
 * Base for decoded socket messages; raw is settable, starts null, and payloadAsText simply reads
 * it back.
 */
package app.janus.message

/**
 * Anything a socket receives, as decoded by its codec. [raw] keeps the text as it arrived, for a
 * later typed decode and for the stats events.
 */
abstract class Response {
    var raw: String? = null

    /** The text as received. */
    val payloadAsText: String?
        get() = raw
}
