/*
 * Forwards default-network arrivals to the listener on the main thread, and only between onResume
 * and onPause. isListening guards both steps: it stops a second registration, limits onPause to
 * unregistering what was registered, and is checked again inside the posted runnable. Without a
 * connectivity service nothing is ever registered.
 */
package net.evvotec.anymeeting.common.ui.livedata

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import dagger.hilt.android.qualifiers.ActivityContext
import javax.inject.Inject

/**
 * Tells its [Listener] on the main thread when a network becomes available, while it is resumed.
 * Either the owner calls [onResume] / [onPause] itself, or [register] ties it to a [Lifecycle]
 * (resumed / paused with it) and [unregister] unties it.
 */
class NetworkChangeObserver(
    context: Context,
    private val listener: Listener,
) : DefaultLifecycleObserver {

    /**
     * The injected form: the activity is the context and the listener.
     */
    @Inject
    constructor(@ActivityContext context: Context) : this(context, context as Listener)

    /**
     * Told when a network becomes available.
     */
    interface Listener {
        fun onNetworkAvailable()
    }

    /**
     * Null when the service is missing or of another type, and then the observer stays silent.
     */
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    private val mainHandler = Handler(Looper.getMainLooper())
    private var isListening = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            mainHandler.post {
                // Read when the post runs on the main thread, so an arrival queued before a pause
                // is dropped.
                if (isListening) listener.onNetworkAvailable()
            }
        }
    }

    fun onResume() {
        if (isListening) return
        val manager = connectivityManager ?: return
        manager.registerDefaultNetworkCallback(networkCallback)
        isListening = true
    }

    fun onPause() {
        if (!isListening) return
        isListening = false
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }

    fun register(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun unregister(lifecycle: Lifecycle) {
        lifecycle.removeObserver(this)
        // Removing the observer sends no pause event, so this call stops listening even while the
        // lifecycle is still resumed.
        onPause()
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause()
    }
}
