/*
 * Builds the Janus message for a SIP "update" request, where the body holds only the request name
 * and the session description travels in the given JSEP; @Required keeps the default name
 * serialized.
 */
package sip

import janus.message.JanusMessage
import janus.message.Jsep
import janus.message.PluginData
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser

class CallUpdateRequest(jsep : Jsep, pluginData: PluginData)
    : JanusMessage(pluginData,
    JsonParser.json.encodeToJsonElement(
        CallUpdateBody.serializer(),
        CallUpdateBody()), jsep) {

        @Serializable
        @SerialName("net.evvotec.anymeeting.janus.data.model.janus.message.sip.SipCallUpdate.Body")
        data class CallUpdateBody(
            @Required val request: String = "update") {}

}
