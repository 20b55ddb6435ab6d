/*
 * Builds the meeting manager for type 0, or for any other type a socket connection, casting the
 * three untyped providers to whatever that branch needs.
 */
package app.di.providers

import app.janus.codec.SocketTransport
import kotlinx.coroutines.CoroutineDispatcher
import app.di3.NetworkModule
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnectionImpl
import net.evvotec.anymeeting.janus.features.meeting.MeetingManager
import net.evvotec.anymeeting.meeting.data.model.RemoteConfig
import javax.inject.Provider
import meeting.IMeetingManager

// Builds one of several dependencies, chosen by [type].
class MeetingSocketFactory<T>(
    private val module: NetworkModule,
    private val dispatcherProvider: Provider<*>,
    private val socketConnectionProvider: Provider<*>,
    private val managersProvider: Provider<*>,
    @JvmField val type: Int
) : Provider<T> {
    /**
     * The same three providers must yield a dispatcher, a SocketConnection and the manager list
     * for type 0, but three SocketTransport values otherwise; a mismatch throws
     * ClassCastException. The reclaimJanusSession remote setting is read again on every get().
     */
    public override fun get(): T = when (type) {
        0 -> MeetingManager(dispatcherProvider.get() as CoroutineDispatcher, socketConnectionProvider.get() as
                SocketConnection, managersProvider.get() as List<IMeetingManager>)
        else -> SocketConnectionImpl(dispatcherProvider.get() as SocketTransport, socketConnectionProvider.get()
                as SocketTransport, managersProvider.get() as SocketTransport, RemoteConfig["reclaimJanusSession"])
    } as T
}
