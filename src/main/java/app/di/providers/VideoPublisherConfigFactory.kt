/*
 * Creates a new video publisher config manager on each get(), feeding it the socket connection,
 * peer factory and settings config from their providers.
 */
package app.di.providers

import app.webrtc2.PeerFactory
import janus.settings.SettingsConfig
import app.di3.NetworkModule
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.media.video.config.VideoPublisherConfigManager
import javax.inject.Provider
import config.IPublisherConfigManager

class VideoPublisherConfigFactory(
    private val module: NetworkModule,
    private val socketConnectionProvider: Provider<SocketConnection>,
    private val peerFactoryProvider: Provider<PeerFactory>,
    private val configProvider: Provider<SettingsConfig>
) : Provider<IPublisherConfigManager> {
    /**
     * Arguments are evaluated left to right, so the socket connection is fetched before the peer
     * factory and the config.
     */
    public override fun get(): IPublisherConfigManager =
        VideoPublisherConfigManager(socketConnectionProvider.get(), peerFactoryProvider.get(),
            configProvider.get())
}
