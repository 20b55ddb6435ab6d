/*
 * Builds, by id, one of nine media, network and settings components for the meeting session, each
 * from two providers whose values are cast to the types that branch needs. Most ids pair a
 * SocketConnection with either an RtcConnectionFactory or a PeerFactory. Id 7 creates an
 * RtcConnectionFactory itself from a PeerFactory and a connection, so its output can feed ids 0,
 * 1, 4 and 6. Id 5 instead combines two network observers, and any id outside 0 to 7 builds
 * VideoSubscriberConfigManager.
 */
package app.di.providers

import app.network.observer.NetworkTypeObserver
import app.webrtc2.PeerFactory
import app.di3.NetworkModule
import janus.settings.SettingsConfig
import net.evvotec.anymeeting.janus.data.datasource.android.network.NetworkBandwidthObserver
import net.evvotec.anymeeting.janus.data.datasource.android.network.NetworkObserver
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.analytics.BelmeVanManager
import net.evvotec.anymeeting.janus.features.media.annotation.AnnotationInManager
import net.evvotec.anymeeting.janus.features.media.audio.RtcAudioManager
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.anymeeting.janus.features.media.video.VideoInManager
import net.evvotec.anymeeting.janus.features.media.video.config.VideoSubscriberConfigManager
import net.evvotec.anymeeting.janus.features.media.video.screenshare.ScreenShareOutManager
import net.evvotec.anymeeting.janus.features.settings.E2eeManager
import javax.inject.Provider

class InboundMediaFactory<T>(
    private val module: NetworkModule,
    private val connectionProvider: Provider<*>,
    private val factoryProvider: Provider<*>,
    val id: Int
) : Provider<T> {
    /**
     * A wrong pairing of id and providers fails with ClassCastException at the provider cast,
     * while a wrong T fails later where the result is used.
     */
    override fun get(): T = when (id) {
        0 -> {
            val connection = connectionProvider.get() as SocketConnection
            val factory = factoryProvider.get() as RtcConnectionFactory

            AnnotationInManager(connection, factory)
        }
        1 -> {
            val connection = connectionProvider.get() as SocketConnection
            val factory = factoryProvider.get() as RtcConnectionFactory

            RtcAudioManager(connection, factory)
        }
        2 -> {
            val connection = connectionProvider.get() as SocketConnection
            val factory = factoryProvider.get() as PeerFactory

            E2eeManager(connection, factory)
        }
        3 -> {
            val connection = connectionProvider.get() as SocketConnection
            val factory = factoryProvider.get() as PeerFactory

            BelmeVanManager(connection, factory)
        }
        4 -> {
            val connection = connectionProvider.get() as SocketConnection
            val rtcConnectionFactory = factoryProvider.get() as RtcConnectionFactory

            VideoInManager(connection, rtcConnectionFactory)
        }
        5 -> {
            // The provider roles do not match their names here: the connection slot holds the
            // bandwidth observer and the factory slot the network type observer.
            val connectionBandwidthObserver = connectionProvider.get() as NetworkBandwidthObserver
            val networkTypeObserver = factoryProvider.get() as NetworkTypeObserver

            // NetworkObserver takes the type observer first, so the argument order is the reverse
            // of the provider order.
            NetworkObserver(networkTypeObserver, connectionBandwidthObserver)
        }
        6 -> {
            val connection = connectionProvider.get() as SocketConnection
            val rtcConnectionFactory = factoryProvider.get() as RtcConnectionFactory

            ScreenShareOutManager(connection, rtcConnectionFactory)
        }
        7 -> {
            val connection = connectionProvider.get() as SocketConnection
            // Despite its name, this variable holds a PeerFactory, which becomes the first
            // constructor argument.
            val rtcConnectionFactory = factoryProvider.get() as PeerFactory

            RtcConnectionFactory(rtcConnectionFactory, connection)
        }
        else -> {
            val connection = connectionProvider.get() as SocketConnection
            val config = factoryProvider.get() as SettingsConfig

            VideoSubscriberConfigManager(connection, config)
        }
    } as T
}
