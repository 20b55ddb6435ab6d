/*
 * Returns, by id, either an AudioManagerCallModeMonitor built from an AudioManager or a
 * WiredHeadphonesReceiverController built from a Context; the single provider must supply the type
 * the chosen id expects.
 */
package app.di.providers

import android.content.Context
import android.media.AudioManager
import calendar.CalendarHelper
import net.evvotec.anymeeting.meeting.data.datasource.hardware.call.AudioManagerCallModeMonitor
import javax.inject.Provider
import wired.headphones.WiredHeadphonesReceiverController

class CallModeMonitorFactory<T>(
    private val module: CalendarHelper,
    private val provider: Provider<*>,
    val id: Int
) : Provider<T> {
    override fun get(): T = when (id) {
        0 -> {
            val audioManager = provider.get() as AudioManager

            AudioManagerCallModeMonitor(audioManager)
        }
        else -> {
            val context = provider.get() as Context

            WiredHeadphonesReceiverController(context)
        }
    } as T
}
