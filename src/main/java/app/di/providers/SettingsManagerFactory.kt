package app.di.providers

import connectivity.NetworkObserver
import connectivity.SpeedTest
import module.ProvidersModule
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.settings.MeetingNetworkManager
import javax.inject.Provider
import janus.settings.SettingsConfig

class SettingsManagerFactory(
    private val module: ProvidersModule,
    private val socketConnectionProvider: Provider<SocketConnection>,
    private val speedTestProvider: Provider<SpeedTest>,
    private val networkObserverProvider: Provider<NetworkObserver>,
    private val configProvider: Provider<SettingsConfig>
) : Provider<MeetingNetworkManager> {
    /**
     * Dependencies are resolved in constructor order, but passed on with networkObserver before
     * speedTest, matching MeetingNetworkManager's parameter order.
     */
    public override fun get(): MeetingNetworkManager {
        val socketConnection = socketConnectionProvider.get()
        val speedTest = speedTestProvider.get()
        val networkObserver = networkObserverProvider.get()
        val config = configProvider.get()
        // Swapping networkObserver and speedTest here would not compile only if their types differ
        // in the constructor; keep this order.
        return MeetingNetworkManager(socketConnection, networkObserver, speedTest, config)
    }
}
