/*
 * Turns the connectivity callback into a cold Flow: each collector registers its own callback,
 * receives the current type first and then one value per change. Consecutive repeats are filtered
 * out.
 */
package app.network.observer

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import net.evvotec.anymeeting.janus.data.model.settings.NetworkType

/**
 * Tells the kind of the device's default network (Wi-Fi, cellular, ethernet, other, none) and
 * each change of it, from the system's default-network callback while collected.
 */
class NetworkTypeObserver(private val connectivityManager: ConnectivityManager) {

    fun observe(): Flow<NetworkType> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                trySend(typeOf(capabilities))
            }

            override fun onLost(network: Network) {
                trySend(NetworkType.NONE)
            }
        }
        // Sends the current type before registering; no active network or no capabilities gives
        // NONE.
        trySend(typeOf(connectivityManager.activeNetwork?.let(connectivityManager::getNetworkCapabilities)))
        // The callback's first report may repeat the type already sent; distinctUntilChanged then
        // drops it.
        connectivityManager.registerDefaultNetworkCallback(callback)
        // Unregisters when the collector stops, so no callback outlives collection.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    /**
     * Transports are checked in order, so a network with both Wi-Fi and cellular transports
     * reports WIFI.
     */
    private fun typeOf(capabilities: NetworkCapabilities?): NetworkType = when {
        capabilities == null -> NetworkType.NONE
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
        else -> NetworkType.OTHER
    }
}
