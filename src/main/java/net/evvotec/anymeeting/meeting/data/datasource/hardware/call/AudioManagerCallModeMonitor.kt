/*
 * Reports the device's audio mode as a flow of AudioManager.MODE_* values. Collecting it sends the
 * mode at once. On Android 12 and later, a mode-change listener then pushes each new mode until
 * the collector stops, while older versions only ever deliver that first reading.
 */
package net.evvotec.anymeeting.meeting.data.datasource.hardware.call

import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import java.util.concurrent.Executor

/**
 * Watches the audio mode of the device (AudioManager.MODE_*): another app's call puts it in
 * MODE_IN_CALL or MODE_IN_COMMUNICATION. On Android 12+ the system reports changes; before that
 * the mode is read when collected.
 */
class AudioManagerCallModeMonitor(private val audioManager: AudioManager) {

    val mode: Int
        get() = audioManager.mode

    /** The audio mode now and as it changes. */
    fun observeMode(): Flow<Int> = callbackFlow {
        // Sent first so every collector starts from the current mode; distinctUntilChanged then
        // drops a listener report that repeats it.
        trySend(audioManager.mode)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val handler = Handler(Looper.getMainLooper())
            // Posts each listener call onto the main looper, so new modes arrive on the main
            // thread.
            val executor = Executor { handler.post(it) }
            val listener = AudioManager.OnModeChangedListener { trySend(it) }
            audioManager.addOnModeChangedListener(executor, listener)
            // Removing the listener when collection ends keeps the AudioManager from holding it
            // afterwards.
            awaitClose { audioManager.removeOnModeChangedListener(listener) }
        } else {
            // callbackFlow needs awaitClose; this keeps the one-value flow open until the
            // collector cancels.
            awaitClose { }
        }
    }.distinctUntilChanged()
}
