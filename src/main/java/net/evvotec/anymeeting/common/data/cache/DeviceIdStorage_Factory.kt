/*
 * Builds DeviceIdStorage instances from an injected preferences provider, for use as a dependency
 * provider.
 */
package net.evvotec.anymeeting.common.data.cache

import javax.inject.Provider

/**
 * Factory of [DeviceIdStorage] in the style of Dagger's generated `_Factory` classes: a new storage
 * over the given preferences on every [get].
 */
class DeviceIdStorage_Factory(
    private val prefsStorageProvider: Provider<PrefsStorage>
) : Provider<IDeviceIdStorage> {

    /**
     * Asks the provider for preferences on each call, so each storage wraps whatever that provider
     * returns.
     */
    override fun get(): IDeviceIdStorage = DeviceIdStorage(prefsStorageProvider.get())

    companion object {
        // Static so that Java callers can use create without going through Companion.
        @JvmStatic
        fun create(prefsStorageProvider: Provider<PrefsStorage>): DeviceIdStorage_Factory =
            DeviceIdStorage_Factory(prefsStorageProvider)
    }
}
