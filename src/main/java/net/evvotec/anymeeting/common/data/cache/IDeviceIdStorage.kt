/*
 * Declares the single read-only id that DeviceIdStorage backs with preferences.
 */
package net.evvotec.anymeeting.common.data.cache

/**
 * Keeps the identifier of this installation. Nothing in the code says more about it than its name,
 * so it offers just the id.
 */
interface IDeviceIdStorage {
    val deviceId: String
}
