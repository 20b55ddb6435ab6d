/*
 * Builds the Janus "configure" request that a publisher sends with its SDP. The constructor
 * serializes a ConfigureBody from the audio and video flags and the optional publisher config into
 * a JSON element through the shared JsonParser. It then passes that body, the plugin data and the
 * jsep to JanusMessage.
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
import video.config.VideoPublisherConfig

/**
 * With a null config, bitrate stays null and the codec falls back to VP8.
 */
class ConfigureMessage(
    pluginData: PluginData,
    jsep: Jsep,
    audio: Boolean,
    video: Boolean,
    config: VideoPublisherConfig?
) : JanusMessage(
    pluginData = pluginData,
    body = JsonParser.json.encodeToJsonElement(
        ConfigureBody(
            audio = audio, video = video, bitrate = config?.bitrate,
            videoCodec = config?.codec ?: VideoCodecType.VP8
        )
    ),
    jsep = jsep
) {
    @Serializable
    @SerialName("net.evvotec.anymeeting.janus.data.model.janus.message.publisher.VideoRoomConfigure.Body")
    class ConfigureBody(
        @Required val request: String = "configure",
        val audio: Boolean,
        val video: Boolean,
        val bitrate: Int?,
        @SerialName("videocodec") val videoCodec: VideoCodecType,
    )
}
