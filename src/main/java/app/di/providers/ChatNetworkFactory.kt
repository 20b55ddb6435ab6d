/*
 * Supplies a chat manager for type 0 and a network-type observer for any other type, building a
 * new instance on each get() from the injected providers.
 */
package app.di.providers

import android.net.ConnectivityManager
import app.network.observer.NetworkTypeObserver
import app.di3.NetworkModule
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.chat.ChatManager
import javax.inject.Provider
import meeting.controls.CallSettingsStore

// Builds one of several dependencies, chosen by [type]; the chat manager also takes the current user's store.
class ChatNetworkFactory<T> @JvmOverloads constructor(
    private val module: NetworkModule,
    private val provider: Provider<*>,
    @JvmField val type: Int,
    private val currentUserProvider: Provider<out CallSettingsStore>? = null
) : Provider<T> {
    public override fun get(): T = when (type) {
        // If currentUserProvider is left at its default null, the !! throws NullPointerException;
        // here provider must yield a SocketConnection, while other types need a
        // ConnectivityManager.
        0 -> ChatManager(provider.get() as SocketConnection, currentUserProvider!!.get())
        else -> NetworkTypeObserver(provider.get() as ConnectivityManager)
    } as T
}
