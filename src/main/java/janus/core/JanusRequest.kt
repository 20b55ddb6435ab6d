/*
 * Builds Janus request JSON from a fixed envelope plus an optional body that subclasses supply.
 * The text is rebuilt on every read, and it is what the socket sends as the payload.
 */
package janus.core

import app.janus.message.Request
import janus.message.PluginData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser
import java.util.UUID

/**
 * A request on the Janus WebSocket, in the Janus JSON API form: the verb under `janus`, a fresh
 * `transaction` that the reply carries back, `session_id` and `handle_id` from the plugin data
 * (none without it), and the subclass's body fields beside them at the top level. [response] is
 * what the reply stands for.
 */
abstract class JanusRequest(
    type: String,
    plugin: PluginData?,
    val response: JanusResponse
) : Request() {

    /** The envelope fields of this request. */
    @Serializable
    class Header(
        val janus: String,
        val transaction: String,
        @SerialName("session_id") val sessionId: Long? = null,
        @SerialName("handle_id") val handleId: Long? = null
    )

    /**
     * Made once per request, so the transaction id stays the same however often the text is built.
     */
    val header: Header = Header(type, UUID.randomUUID().toString(), plugin?.sessionId, plugin?.handleId)

    /** The body fields as JSON object text; null when the request has none. */
    protected open fun bodyText(): String? = null

    /** The whole request as JSON text. */
    val text: String
        get() {
            // The envelope becomes a mutable map so that body fields can be merged into it.
            val fields = JsonParser.json.encodeToJsonElement(Header.serializer(), header).jsonObject.toMutableMap()
            // The body must be a JSON object. On a key clash the body's value replaces the
            // envelope's. For example, a body {"body":{}} adds a body field beside janus and
            // transaction.
            bodyText()?.let { fields.putAll(JsonParser.json.parseToJsonElement(it).jsonObject) }
            return JsonObject(fields).toString()
        }

    override val payload: String?
        get() = text
}
