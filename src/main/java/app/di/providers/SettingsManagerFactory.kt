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
    private val socketConnectionProvider: a_2<SocketConnection>,
    private val speedTestProvider: a_2<SpeedTest>,
    private val networkObserverProvider: a_2<NetworkObserver>,
    private val configProvider: a_2<SettingsConfig>
) : a_2<MeetingNetworkManager> {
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
