/*
 * Builds one of two objects on every get, choosing the constructor by id and casting each
 * provider's result to that constructor's parameter type. Nothing is cached, so each get makes a
 * new instance and calls get on all five providers.
 */
package modules

import android.content.Context
import android.media.AudioManager
import app.audio.call.AudioRouteController
import app.data.mapper.AudioDeviceProvider
import javax.inject.Provider
import net.evvotec.anymeeting.common.data.cache.IDeviceIdStorage
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import net.evvotec.anymeeting.meeting.data.datasource.hardware.AudioStreamManager
import net.evvotec.anymeeting.meeting.data.datasource.hardware.bluetooth.BluetoothUtil
import repository.MeetingDataSource
import wired.headphones.WiredHeadphonesReceiverController

/**
 * Two bindings of the meeting graph over five inputs each, picked by [id]. Id 0 is the call audio
 * router (stream manager, Bluetooth, wired headphones, audio manager, device list); any other id
 * is the meeting data source (context, device id, the user, meeting and debug preference stores).
 * The type parameter only lets the Java component hold it as a raw provider of the field's type.
 */
class DataModule<T>(
    private val first: Provider<*>,
    private val second: Provider<*>,
    private val third: Provider<*>,
    private val fourth: Provider<*>,
    private val fifth: Provider<*>,
    val id: Int
) : Provider<T> {

    /**
     * The final cast to T is unchecked and erased at runtime. Wrong inputs fail with
     * ClassCastException at the input casts, while a wrong T fails only where the caller uses the
     * result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (id) {
        // Only 0 picks the router. Every other id, negative ones included, builds the data source,
        // so an id is never rejected.
        0 -> AudioRouteController(
            first.get() as AudioStreamManager,
            second.get() as BluetoothUtil,
            third.get() as WiredHeadphonesReceiverController,
            fourth.get() as AudioManager,
            fifth.get() as AudioDeviceProvider
        )
        else -> MeetingDataSource(
            first.get() as Context,
            second.get() as IDeviceIdStorage,
            third.get() as PrefsStorage,
            fourth.get() as PrefsStorage,
            fifth.get() as PrefsStorage
        )
    } as T
}
