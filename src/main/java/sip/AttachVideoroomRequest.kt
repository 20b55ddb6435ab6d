/*
 * Builds the Janus message that asks the plugin to attach a videoroom: the room and private ID
 * become the JSON body, sent with the given plugin data and no JSEP.
 */
package sip

import janus.message.JanusMessage
import janus.message.PluginData
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser

class AttachVideoroomRequest(room : Long, privateId : Long, pluginData : PluginData) : JanusMessage(pluginData, JsonParser.json.encodeToJsonElement(
    AttachVideoroomBody.serializer(), AttachVideoroomBody(room = room, privateId = privateId)), null) {

    @Serializable
    @SerialName("net.evvotec.anymeeting.janus.data.model.janus.message.sip.JanusAttachVideoroom.Body")
    data class AttachVideoroomBody(
        @Required val request : String = "attachvideoroom",
        val room : Long,
        @SerialName("private_id") val privateId: Long) {}

}
