/*
 * Three separate entry points, so adding a sub-settings screen means adding a method that every
 * host must implement.
 */
package net.evvotec.anymeeting.common.ui.settings

/**
 * Implemented by the screen (or activity) that hosts [SettingNavigationContentFragment]: opens the sub-settings
 * screen the user picked in the settings menu.
 */
interface ISettingNavigationCallback {
    fun onOpenAdvancedSettings()
    fun onOpenBandwidthSettings()
    fun onOpenDebugSettings()
}
