/*
 * Reads the installation id from the preferences and creates and stores one only when none is
 * there.
 */
package net.evvotec.anymeeting.common.data.cache

import java.util.UUID

/**
 * The installation id kept in the meeting preferences: made once (a random UUID) on first read and
 * returned unchanged afterwards.
 */
class DeviceIdStorage(private val prefsStorage: PrefsStorage) : IDeviceIdStorage {

    /**
     * The elvis branch runs only when getString gives null, so any value already stored is
     * returned as it is.
     */
    override val deviceId: String
        get() = prefsStorage.getString(KEY_DEVICE_ID)
            ?: UUID.randomUUID().toString().also { prefsStorage.storeString(KEY_DEVICE_ID, it) }

    private companion object {
        const val KEY_DEVICE_ID = "device_id"
    }
}
