/*
 * Assembles the meeting network manager from a socket connection, two Janus helpers and the
 * settings config, resolving every provider on each call to get().
 */
package app.di.providers

import janus.JanusConnectionController
import janus.JanusIntegerRequests
import app.di3.NetworkModule
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.settings.MeetingNetworkManager
import javax.inject.Provider
import settings.INetworkManager
import janus.settings.SettingsConfig

class SettingsManagerFactory(
    private val module: NetworkModule,
    private val socketConnectionProvider: Provider<SocketConnection>,
    private val speedTestProvider: Provider<JanusIntegerRequests>,
    private val networkObserverProvider: Provider<JanusConnectionController>,
    private val configProvider: Provider<SettingsConfig>
) : Provider<INetworkManager> {
    public override fun get(): INetworkManager {
        val socketConnection = socketConnectionProvider.get()
        val speedTest = speedTestProvider.get()
        val networkObserver = networkObserverProvider.get()
        val config = configProvider.get()
        // The providers are resolved as socket, speedTest, networkObserver, config, but the
        // constructor takes networkObserver before speedTest, so keep this argument order when
        // editing.
        return MeetingNetworkManager(socketConnection, networkObserver, speedTest, config)
    }
}
