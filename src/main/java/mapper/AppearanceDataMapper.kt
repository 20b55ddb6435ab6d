/*
 * Translates the app's three theme choices into AppCompat night-mode constants.
 */
package mapper

import androidx.appcompat.app.AppCompatDelegate

import net.evvotec.anymeeting.ui.model.main.MeetingNightMode

/**
 * Maps the theme the user chose to the night mode that AppCompat applies.
 */
class AppearanceDataMapper {

    /**
     * The when has no else branch, so a new enum value fails to compile here until it is mapped.
     */
    fun toNightMode(mode: MeetingNightMode): Int = when (mode) {
        MeetingNightMode.THEME_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        MeetingNightMode.THEME_LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
        MeetingNightMode.THEME_DARK -> AppCompatDelegate.MODE_NIGHT_YES
    }
}
