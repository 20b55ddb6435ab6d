/*
 * Builds one of five meeting components selected by id, each from two injected providers whose
 * values are cast per branch. Ids 0 to 3 take a SocketConnection plus a PeerFactory or
 * RtcConnectionFactory, while every other id reuses the same two slots for a Context and an
 * AudioManager to build BluetoothUtil.
 */
package app.di.providers

import android.content.Context
import android.media.AudioManager
import app.webrtc2.PeerFactory
import meeting.controls.CallSettingsStore
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.analytics.MeetingStatsManager
import net.evvotec.anymeeting.janus.features.attendee.AttendeeManager
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.anymeeting.janus.features.media.video.screenshare.ScreenshareInManager
import net.evvotec.anymeeting.janus.features.settings.SettingsManager
import net.evvotec.anymeeting.meeting.data.datasource.hardware.bluetooth.BluetoothUtil
import javax.inject.Provider

class AttendeeManagerFactory<T> @JvmOverloads constructor(
    private val module: Any,
    private val connectionProvider: Provider<*>,
    private val factoryProvider: Provider<*>,
    val id: Int,
    private val settingsStoreProvider: Provider<out CallSettingsStore>? = null
) : Provider<T> {
    override fun get(): T = when (id) {
        0 -> {
            val connection = connectionProvider.get() as SocketConnection
            val factory = factoryProvider.get() as PeerFactory

            // Id 0 requires settingsStoreProvider to be set; when it is null, the !! throws
            // NullPointerException on every get().
            AttendeeManager(connection, factory, settingsStoreProvider!!.get())
        }
        1 -> {
            val connection = connectionProvider.get() as SocketConnection
            val factory = factoryProvider.get() as RtcConnectionFactory

            ScreenshareInManager(connection, factory)
        }
        2 -> {
            val connection = connectionProvider.get() as SocketConnection
            val factory = factoryProvider.get() as PeerFactory

            MeetingStatsManager(connection, factory)
        }
        3 -> {
            val connection = connectionProvider.get() as SocketConnection
            val factory = factoryProvider.get() as PeerFactory

            SettingsManager(connection, factory)
        }
        else -> {
            // Here the provider named for the connection must supply a Context and the factory
            // provider an AudioManager; any other value fails the cast.
            val context = connectionProvider.get() as Context
            val audioManager = factoryProvider.get() as AudioManager

            BluetoothUtil(context, audioManager)
        }
    } as T
}
