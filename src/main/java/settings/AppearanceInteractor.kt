/*
 * Implements UpdateSettings over a single int preference: setNightMode writes it, and getNightMode
 * and getThemeIndex both read the same key, so the two getters always return the same value.
 */
package settings

import net.evvotec.anymeeting.common.data.cache.PrefsStorage

/**
 * The theme store: keeps the chosen theme (a MeetingNightMode index) in the user preferences under
 * [PrefsStorage.PREF_THEME]; nothing stored reads as the system theme (index 0).
 */
class AppearanceInteractor(private val prefsStorage: PrefsStorage) : UpdateSettings {

    override fun setNightMode(`val`: Int) {
        prefsStorage.storeInt(PrefsStorage.PREF_THEME, `val`)
    }

    override fun getNightMode(): Int = prefsStorage.getInt(PrefsStorage.PREF_THEME)

    override fun getThemeIndex(): Int = getNightMode()
}
