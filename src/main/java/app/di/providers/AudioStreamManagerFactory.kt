/*
 * Builds a new AudioStreamManager on every get() from three typed providers, resolving the audio
 * manager, the audio focus monitor and the call state monitor in that order.
 */
package app.di.providers

import android.media.AudioManager
import telephony.CallStateMonitor
import calendar.CalendarHelper
import net.evvotec.anymeeting.meeting.data.datasource.hardware.AudioStreamManager
import net.evvotec.anymeeting.meeting.data.datasource.hardware.call.AudioFocusMonitor
import javax.inject.Provider

class AudioStreamManagerFactory(
    private val module: CalendarHelper,
    private val audioManagerProvider: Provider<AudioManager>,
    private val audioFocusMonitorProvider: Provider<AudioFocusMonitor>,
    private val callsMonitorProvider: Provider<CallStateMonitor>
) : Provider<AudioStreamManager> {
    /**
     * Unlike the id-switched factories, these providers are typed, so no cast can fail at this
     * point.
     */
    override fun get(): AudioStreamManager {
        val audioManager = audioManagerProvider.get()
        val audioFocusMonitor = audioFocusMonitorProvider.get()
        val callsMonitor = callsMonitorProvider.get()

        return AudioStreamManager(audioManager, audioFocusMonitor, callsMonitor)
    }
}
