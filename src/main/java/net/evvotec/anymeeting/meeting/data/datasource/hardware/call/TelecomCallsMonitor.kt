/*
 * Turns telephony call-state callbacks into a flow of booleans for CallStateMonitor. A listener
 * registered on collection sends true on OFFHOOK and false on IDLE, and it is unregistered when
 * collection ends. The telephony manager and the permission are checked when observeCalls is
 * called, not when the flow is collected.
 */
package net.evvotec.anymeeting.meeting.data.datasource.hardware.call

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import net.evvotec.logger.AppLogger
import net.evvotec.logger.LoggerFactory
import telephony.CallStateMonitor
import util.CalendarHelper

/**
 * The phone-call monitor for Android 12+: a telephony callback instead of the phone state
 * broadcasts. Emits true while a call is off hook; RINGING is ignored as in GsmCallsMonitor.
 * Without a telephony manager or READ_PHONE_STATE it emits a single false.
 */
@TargetApi(Build.VERSION_CODES.S)
class TelecomCallsMonitor(
    private val context: Context,
    private val telephonyManager: TelephonyManager?
) : CallStateMonitor {

    private val logger: AppLogger = LoggerFactory.createLogger("TelecomCallsMonitor", "Service call connection")

    override fun observeCalls(): Flow<Boolean> {
        val manager = telephonyManager
        // Checked once per call, so a flow already handed out stays a single false even if the
        // permission is granted later.
        if (manager == null || !CalendarHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return flowOf(false)
        }
        return callbackFlow {
            // Extending TelephonyCallback lets registerTelephonyCallback accept the object; the
            // CallStateListener interface is what routes call states to onCallStateChanged.
            val callback = object : TelephonyCallback(), TelephonyCallback.CallStateListener {
                override fun onCallStateChanged(state: Int) {
                    logger.d("onCallStateChanged [state:$state]")
                    // Any state other than these two, RINGING included, sends nothing, so the last
                    // value stands.
                    when (state) {
                        TelephonyManager.CALL_STATE_OFFHOOK -> trySend(true)
                        TelephonyManager.CALL_STATE_IDLE -> trySend(false)
                    }
                }
            }
            // mainExecutor runs the callback, and so trySend, on the main thread.
            manager.registerTelephonyCallback(context.mainExecutor, callback)
            // Unregistering on cancellation stops the telephony service from calling into a closed
            // channel.
            awaitClose { manager.unregisterTelephonyCallback(callback) }
        }
    }
}
