/*
 * Lowers the requested simulcast substream when Janus reports a slow link. Every Janus event is
 * filtered to those named slowlink and decoded, and an event that fails to decode is dropped. Each
 * decoded slowlink steps substream down by one until it reaches 0; after that, further slowlinks
 * emit on lowestQualitySlowlink instead. Nothing here raises the substream again or changes
 * temporal.
 */
package net.evvotec.anymeeting.janus.features.media.video.config

import config.ISubscriberConfigManager
import janus.event.JanusEventSlowLink
import janus.settings.SettingsConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.mapNotNull
import net.evvotec.anymeeting.janus.data.datasource.network.socket.JanusAllEventsFilter
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.util.collectIn
import net.evvotec.logger.LoggerFactory

/**
 * The quality remote video is asked for: the highest simulcast substream and temporal layer (2)
 * to start with; each Janus slowlink event lowers the substream one step, and
 * a slowlink that comes when it is already the lowest is told on [lowestQualitySlowlink] (the
 * network manager then runs a speed test).
 */
class VideoSubscriberConfigManager(
    private val socketConnection: SocketConnection,
    private val config: SettingsConfig,
) : ISubscriberConfigManager {

    private val logger = LoggerFactory.createLogger("VideoSubscriberConfigManager", "Video in")

    override val substream = MutableStateFlow(HIGHEST)
    override val temporal = MutableStateFlow(HIGHEST)
    /**
     * The extra buffer of one lets tryEmit succeed without waiting for a collector. With no
     * collector the signal is dropped, and a second signal is lost while one is still buffered.
     */
    private val lowestSlowlinks = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    override val lowestQualitySlowlink: SharedFlow<Unit>
        get() = lowestSlowlinks

    override fun startObserving(scope: CoroutineScope) {
        socketConnection.listenJanusEvent(JanusAllEventsFilter())
            .mapNotNull { event ->
                if (event.janus != "slowlink") null
                else runCatching { socketConnection.decodeJanusEvent(event, JanusEventSlowLink.serializer()) }.getOrNull()
            }
            .collectIn(scope) { slowLink ->
                logger.d("slowlink: $slowLink")
                // Example: from 2, two slowlinks give 1 and then 0, and the third emits the
                // lowest-quality signal.
                if (substream.value > LOWEST) {
                    substream.value = substream.value - 1
                } else {
                    lowestSlowlinks.tryEmit(Unit)
                }
            }
    }

    private companion object {
        const val HIGHEST = 2
        const val LOWEST = 0
    }
}
