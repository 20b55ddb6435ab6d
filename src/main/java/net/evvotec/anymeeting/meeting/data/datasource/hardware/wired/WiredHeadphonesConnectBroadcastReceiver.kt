/*
 * Registers itself for ACTION_HEADSET_PLUG, reads the plug state from each matching broadcast and
 * hands it to the subclass as a boolean. The registered flag pairs register with unregister, so
 * either may be called repeatedly without harm.
 */
package net.evvotec.anymeeting.meeting.data.datasource.hardware.wired

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import net.evvotec.logger.AppLogger
import net.evvotec.logger.LoggerFactory

/**
 * Turns the system's headset plug broadcasts into onHeadphonesStateChanged calls; subclasses only
 * supply that callback. The plug broadcast is sticky, so registering reports the current state.
 */
abstract class WiredHeadphonesConnectBroadcastReceiver : BroadcastReceiver() {

    /** Guards against double registration and against unregistering a receiver never registered. */
    private var registered = false
    private val logger: AppLogger = LoggerFactory.createLogger("WiredHeadphonesReceiver", "UI")

    fun register(context: Context) {
        if (!registered) {
            try {
                context.registerReceiver(this, IntentFilter(AudioManager.ACTION_HEADSET_PLUG))
                // Set only after registration succeeds, so a failed attempt is logged and a later
                // register call tries again.
                registered = true
            } catch (e: Exception) {
                logger.w("wired headphones receiver not registered", e)
            }
        }
    }

    fun unregister(context: Context) {
        if (registered) {
            // Skipped when not registered, since unregistering an unknown receiver would throw.
            context.unregisterReceiver(this)
            registered = false
        }
    }

    /**
     * Final so subclasses cannot skip the action check; a null intent or any other action is
     * ignored.
     */
    final override fun onReceive(context: Context, intent: Intent?) {
        // A broadcast without the state extra reads as 0, that is, unplugged.
        if (intent?.action == AudioManager.ACTION_HEADSET_PLUG) {
            // The "state" extra is 1 when headphones are plugged in and 0 when they are removed.
            onHeadphonesStateChanged(intent.getIntExtra("state", 0) == 1)
        }
    }

    /**
     * Called on the thread onReceive runs on, which for a receiver registered without a handler is
     * the main thread.
     */
    abstract fun onHeadphonesStateChanged(connected: Boolean)
}
