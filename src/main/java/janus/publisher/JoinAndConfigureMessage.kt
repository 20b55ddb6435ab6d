/*
 * Builds a Janus "joinandconfigure" request that joins a room as a publisher and configures media
 * in one message. The constructor fills a JoinAndConfigureBody from the participant info, the
 * attendant id, the media flags and the optional publisher config. It serializes that body to JSON
 * through JsonParser and hands it, with the plugin data and jsep, to JanusMessage.
 */
package janus.publisher

import janus.message.JanusMessage
import janus.message.Jsep
import janus.message.PluginData
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.encodeToJsonElement
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser
import net.evvotec.anymeeting.janus.data.model.meeting.VideoCodecType
import video.config.ParticipantInfo
import video.config.VideoPublisherConfig

/**
 * A null config leaves bitrate null and selects VP8 as the codec, the same fallback
 * ConfigureMessage uses.
 */
class JoinAndConfigureMessage(
    pluginData: PluginData,
    jsep: Jsep,
    attendantInfo: ParticipantInfo,
    attendantId: Long,
    audio: Boolean,
    video: Boolean,
    config: VideoPublisherConfig?
) : JanusMessage(
    pluginData = pluginData,
    body = JsonParser.json.encodeToJsonElement(
        JoinAndConfigureBody(
            pin = attendantInfo.avatarUrl, room = attendantInfo.timestamp,
            display = attendantInfo.displayName, attendantId = attendantId,
            audio = audio, video = video, bitrate = config?.bitrate,
            videoCodec = config?.codec ?: VideoCodecType.VP8
        )
    ),
    jsep = jsep
) {
    @Serializable
    @SerialName("net.evvotec.anymeeting.janus.data.model.janus.message.publisher.VideoRoomJoinAndConfigure.Body")
    class JoinAndConfigureBody(
        val pin: String?,
        @Required val request: String = "joinandconfigure",
        val room: Long,
        val display: String,
        @SerialName("id") val attendantId: Long,
        @Required val ptype: String = "publisher",
        val audio: Boolean,
        val video: Boolean,
        val bitrate: Int?,
        @SerialName("videocodec") val videoCodec: VideoCodecType
    )
}
