/*
 * Keeps the publisher configuration in step with the room's video codec. Once observing starts,
 * each codec the peer factory reports that differs from the current one replaces the whole
 * configuration with fresh defaults carrying that codec.
 */
package net.evvotec.anymeeting.janus.features.media.video.config

import app.webrtc2.PeerFactory
import config.IPublisherConfigManager
import janus.settings.SettingsConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.util.collectIn
import video.config.VideoPublisherConfig

/**
 * The configuration local video is published with: the defaults of [VideoPublisherConfig] for
 * the codec the room uses, which the peer factory reports (from the initial payload's
 * `sfuPayload.videocodec`).
 */
class VideoPublisherConfigManager(
    private val socketConnection: SocketConnection,
    private val peerFactory: PeerFactory,
    private val config: SettingsConfig,
) : IPublisherConfigManager {

    /**
     * Holds the defaults until a codec is reported; a repeated codec leaves the current
     * configuration, and anything set on it, untouched.
     */
    override val publisherConfig = MutableStateFlow(VideoPublisherConfig())

    override fun startObserving(scope: CoroutineScope) {
        peerFactory.videoCodec.collectIn(scope) { codec ->
            if (publisherConfig.value.codec != codec) publisherConfig.value = VideoPublisherConfig(codec = codec)
        }
    }
}
