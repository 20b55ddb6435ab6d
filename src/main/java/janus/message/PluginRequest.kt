/*
 * Plugin requests differ only in their body, and each one gets a new JanusResponse.
 */
package janus.message

import janus.core.JanusRequest
import janus.core.JanusResponse

/**
 * A Janus request addressed to a plugin handle, with a [body] whose fields are sent beside the
 * envelope (attach, detach, trickle, message).
 */
abstract class PluginRequest<B : PluginBody>(
    type: String,
    plugin: PluginData?,
    private val body: B
) : JanusRequest(type, plugin, JanusResponse()) {

    /**
     * Encoded afresh each time the request text is read.
     */
    override fun bodyText(): String? = body.toJsonString()
}
