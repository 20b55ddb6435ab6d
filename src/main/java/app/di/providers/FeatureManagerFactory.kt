/*
 * Maps an integer type to one dependency: the system ConnectivityManager for 0, otherwise an
 * emoji, join-request, analytics or notes manager. Each manager is constructed anew per get() from
 * the one shared provider.
 */
package app.di.providers

import android.content.Context
import android.net.ConnectivityManager
import app.di3.NetworkModule
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.analytics.MeetingAnalyticsManager
import net.evvotec.anymeeting.janus.features.attendee.JoinRequestsManager
import net.evvotec.anymeeting.janus.features.emoji.EmojiManager
import net.evvotec.anymeeting.janus.features.notes.NotesManager
import javax.inject.Provider

// Builds one of several dependencies, chosen by [type].
class FeatureManagerFactory<T>(
    private val module: NetworkModule,
    private val provider: Provider<*>,
    @JvmField val type: Int
) : Provider<T> {
    public override fun get(): T = when (type) {
        // Here provider must yield a Context, but types 1 and above cast it to SocketConnection,
        // so one factory instance can serve only one side of this split without a
        // ClassCastException.
        0 -> (provider.get() as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        1 -> EmojiManager(provider.get() as SocketConnection)
        2 -> JoinRequestsManager(provider.get() as SocketConnection)
        // Any type other than 0 to 3, including negative values, falls through to NotesManager.
        3 -> MeetingAnalyticsManager(provider.get() as SocketConnection)
        else -> NotesManager(provider.get() as SocketConnection)
    } as T
}
