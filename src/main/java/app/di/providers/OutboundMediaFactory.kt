/*
 * Builds outbound media managers, WebRTC peer setup, audio focus handling and three kinds of
 * socket transport, chosen by id from two providers whose values are cast per branch. Ids 1, 2 and
 * 4 delegate to createSocket, which switches on the same id to choose the socket class, logger and
 * message codec, all sharing a CoroutineDispatcher and OkHttpClient. Ids 0, 3 and 5 pair a
 * SocketConnection with a factory, 6 builds RtcPeerManager from a Context and EglBase, and any id
 * not listed builds AudioFocusMonitor.
 */
package app.di.providers

import org.webrtc.EglBase
import android.content.Context
import android.media.AudioManager
import app.config.EnvironmentConfig
import app.janus.codec.JanusMessageCodec
import app.janus.codec.JsonCodec
import app.janus.codec.NullMessageCodec
import app.janus.codec.SocketTransport
import app.janus.state.StatsTracker
import app.webrtc.peer.RtcPeerManager
import app.webrtc2.PeerFactory
import kotlinx.coroutines.CoroutineDispatcher
import net.evvotec.anymeeting.janus.data.datasource.android.network.socket.NodeSocket
import net.evvotec.anymeeting.janus.data.datasource.android.network.socket.WebSocketImpl
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.media.MediaManager
import net.evvotec.anymeeting.janus.features.media.annotation.AnnotationOutManager
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.anymeeting.janus.features.media.video.VideoOutManager
import net.evvotec.anymeeting.meeting.data.datasource.hardware.call.AudioFocusMonitor
import net.evvotec.anymeeting.meeting.data.datasource.hardware.call.AudioManagerCallModeMonitor
import net.evvotec.logger.LoggerFactory
import okhttp3.OkHttpClient
import javax.inject.Provider

class OutboundMediaFactory<T>(
    private val module: Any,
    private val provider: Provider<*>,
    private val secondProvider: Provider<*>,
    val id: Int
) : Provider<T> {

    /**
     * Callable directly as well as through get(): with id 1 it yields the BelmeVan WebSocketImpl,
     * with 2 the Janus WebSocketImpl, and with any other id, including 4, a NodeSocket.
     */
    fun createSocket(): SocketTransport = when (id) {
        1 -> {
            val dispatcher = provider.get() as CoroutineDispatcher
            val okHttpClient = secondProvider.get() as OkHttpClient
            // Side effect on global stats state, done on every BelmeVan socket creation before the
            // socket exists.
            StatsTracker.sessionId = EnvironmentConfig.environmentName
            // Both fields are overwritten on each such call, so the most recent BelmeVan socket
            // creation decides the values StatsTracker holds.
            StatsTracker.userId = "https://meeting.${EnvironmentConfig.meetingUrl}"
            val logger = LoggerFactory.createLogger("BelmeVanSocket", "BelmeVan socket")

            // The BelmeVan socket uses a null codec, unlike the Janus and Node sockets, which
            // decode messages.
            WebSocketImpl(dispatcher, okHttpClient, logger, NullMessageCodec())
        }

        2 -> {
            val dispatcher = provider.get() as CoroutineDispatcher
            val okHttpClient = secondProvider.get() as OkHttpClient
            val logger = LoggerFactory.createLogger("JanusWebSocket", "Janus socket")

            // The codec receives the same logger instance as the socket.
            WebSocketImpl(dispatcher, okHttpClient, logger, JanusMessageCodec(logger))
        }

        else -> {
            val dispatcher = provider.get() as CoroutineDispatcher
            val okHttpClient = secondProvider.get() as OkHttpClient
            val logger = LoggerFactory.createLogger("SocketIo", "Node socket")

            NodeSocket(dispatcher, okHttpClient, logger, JsonCodec(logger))
        }
    }

    override fun get(): T = when (id) {
        0 -> {
            val connectionProvider = provider.get() as SocketConnection
            val peerFactory = secondProvider.get() as RtcConnectionFactory

            AnnotationOutManager(connectionProvider, peerFactory)
        }
        // Ids 1, 2 and 4 all call createSocket, whose own switch tells them apart, so changing an
        // id here must be matched there.
        1 -> createSocket()
        2 -> createSocket()
        3 -> {
            val connectionProvider = provider.get() as SocketConnection
            val peerFactory = secondProvider.get() as PeerFactory

            MediaManager(connectionProvider, peerFactory)
        }
        4 -> createSocket()
        5 -> {
            val connectionProvider = provider.get() as SocketConnection
            val factory = secondProvider.get() as RtcConnectionFactory

            VideoOutManager(connectionProvider, factory)
        }
        6 -> {
            val context = provider.get() as Context
            val eglBase = secondProvider.get() as EglBase

            // Only the EGL context inside EglBase is passed on, together with the environment
            // name.
            RtcPeerManager(context, eglBase.eglBaseContext, EnvironmentConfig.environmentName)
        }
        else -> {
            val audioManager = provider.get() as AudioManager
            // Despite the name, this is a call mode monitor, such as the one
            // CallModeMonitorFactory builds for id 0.
            val audioManagerProvider = secondProvider.get() as AudioManagerCallModeMonitor

            AudioFocusMonitor(audioManager, audioManagerProvider)
        }
    } as T
}
