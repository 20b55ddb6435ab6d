/*
 * Socket.IO messages: an event name plus an optional JSON payload that subclasses produce on
 * demand, and a log line built from both.
 */
package janus.node

import app.janus.message.Request
import org.json.JSONObject

/**
 * A message sent on the node signalling socket (Socket.IO): the event [eventName] with a JSON
 * payload made from the content by [encode]. [meetingCode] is set for the messages that name the
 * meeting (authenticate).
 */
abstract class Message(
    open val eventName: String,
    val meetingCode: String?,
    private val contentValue: Any?
) : Request() {

    /** The content this message carries, before encoding. */
    fun content(): Any? = contentValue

    /** The payload as JSON text; null sends the event without a payload. */
    open fun encode(): String? = null

    /**
     * Computed on each read by calling encode, so subclasses decide the payload and the log text
     * follows it. For example, event x with payload {} logs as "x {}", and with a null payload
     * only as "x".
     */
    override val payload: String?
        get() = encode()

    /** The object sent when the payload is not a JSON object: the meeting code, or null without one. */
    val jsonBody: JSONObject?
        get() = meetingCode?.let { JSONObject().put("meetingCode", it) }

    /** The message as text, for the log: the event name, then the payload if there is one. */
    val text: String
        get() = payload?.let { "$eventName $it" } ?: eventName
}
