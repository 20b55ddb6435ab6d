/*
 * Selects by id among the system AudioManager, an AudioDeviceProvider and a
 * NetworkBandwidthObserver, reading one injected provider whose value type differs per id.
 */
package app.di.providers

import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import app.data.mapper.AudioDeviceProvider
import net.evvotec.anymeeting.janus.data.datasource.android.network.NetworkBandwidthObserver
import javax.inject.Provider

class AudioServiceFactory<T>(
    private val module: Any,
    private val provider: Provider<*>,
    val id: Int
) : Provider<T> {
    override fun get(): T = when (id) {
        0 -> {
            val context = provider.get() as Context
            // The hard cast means a null result from getSystemService throws here instead of
            // returning null.
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        1 -> {
            val audioManager = provider.get() as AudioManager

            AudioDeviceProvider(audioManager)
        }
        else -> {
            // Every id other than 0 and 1 lands here.
            val connectivityManager = provider.get() as ConnectivityManager

            NetworkBandwidthObserver(connectivityManager)
        }
    } as T

}
