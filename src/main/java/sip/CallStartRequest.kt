/*
 * Builds the Janus SIP "call" request that starts a call, sending the config's SIP URI and headers
 * derived from the attendee in the body, with the given JSEP. The attendee from the config is the
 * message's plugin data, and buildHeaders runs once while the superclass arguments are built.
 */
package sip

import app.attendant.AttendantSipInfo
import janus.message.JanusMessage
import janus.message.Jsep
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser

class CallStartRequest(config: AttendantSipInfo, jsep : Jsep, audioMuted : Boolean)
    : JanusMessage(config.attendee,
    JsonParser.json.encodeToJsonElement(
        CallStartBody.serializer(),
        CallStartBody(uri = config.sipInfo.sipUri, headers = buildHeaders(config, audioMuted))), jsep) {
        @Serializable
        @SerialName("net.evvotec.anymeeting.janus.data.model.janus.message.sip.SipCallStart.Body")
        data class CallStartBody(
            val uri : String,
            @Required @SerialName("autoaccept_reinvites") val autoAcceptReinvites: Boolean = true,
            val headers : Map<String, String>,
            @Required val request: String? = "call") {}

        companion object {
            // Builds the custom SIP headers that describe this participant to the SFU.
            private fun buildHeaders(config : AttendantSipInfo, audioMuted : Boolean) : Map<String,String> {
                val headers = mutableMapOf<String, String>()

                val xamsfu = mutableListOf<String>()

                // The first X-AM-SFU token is "screen" when SIP is enabled, otherwise "video",
                // matching the username that RegisterRequest chooses.
                if (config.isSipEnabled) {
                    xamsfu.add("screen")
                } else {
                    xamsfu.add("video")
                }

                if (!config.attendantInfo.isGuest) {
                    xamsfu.add("host")
                }

                if (audioMuted) {
                    xamsfu.add("audio-mute")
                }

                // "video-mute" is always appended last; a non-guest with SIP disabled and audio
                // muted gets "video host audio-mute video-mute".
                xamsfu.add("video-mute")

                val xamSfuHeader = xamsfu.joinToString(" ")

                headers["X-AM-SFU"] = xamSfuHeader

                // The ALID header is sent only when alid is non-null.
                config.attendantInfo.alid?.let {
                    headers["X-AM-SFU-ALID"] = it.toString()
                }

                headers["X-AM-SFU-ATTID"] = config.attendantInfo.attendeeId.toString()


                return headers
            }
        }

}
