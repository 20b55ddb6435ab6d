package app.di.providers

import app.webrtc2.PeerFactory
import janus.settings.SettingsConfig
import module.ProvidersModule
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.media.video.config.VideoPublisherConfigManager
import javax.inject.Provider

class VideoPublisherConfigFactory(
    private val module: ProvidersModule,
    private val socketConnectionProvider: Provider<SocketConnection>,
    private val peerFactoryProvider: Provider<PeerFactory>,
    private val configProvider: Provider<SettingsConfig>
) : Provider<VideoPublisherConfigManager> {
    /**
     * A new VideoPublisherConfigManager is built on every call, with fresh reads from all three
     * providers.
     */
    public override fun get(): VideoPublisherConfigManager =
        VideoPublisherConfigManager(socketConnectionProvider.get(), peerFactoryProvider.get(),
            configProvider.get())
}
