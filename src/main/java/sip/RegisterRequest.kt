package sip

import app.attendant.AttendantSipInfo
import janus.message.JanusMessage
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser

/**
 * The registered username depends on isSipEnabled: the screen-share leg's SIP user name when
 * enabled (the leg CallStartRequest marks "screen"), otherwise the audio leg's.
 */
class RegisterRequest(config: AttendantSipInfo)
    : JanusMessage(config.attendee,
    JsonParser.json.encodeToJsonElement(
        RegisterBody.serializer(),
        RegisterBody(username = if (config.isSipEnabled) {
            config.sipInfo.sipUserNameScreenShare
        } else {
            config.sipInfo.sipUserName
        })), null) {
    // request and type are @Required, so "register" and "guest" are always encoded, even as
    // defaults.
    @Serializable
    @SerialName("net.evvotec.anymeeting.janus.data.model.janus.message.sip.SipRegister.Body")
    data class RegisterBody(
        val username : String,
        @Required val request: String = "register",
        @Required val type: String = "guest"
    ) {}
}
