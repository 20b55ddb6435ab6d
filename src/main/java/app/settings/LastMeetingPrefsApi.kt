/*
 * Contract only. The store method takes nullable arguments, so a join with missing fields can
 * still be saved.
 */
package app.settings

/**
 * What the join screen keeps from the last join (code, name, e-mail), the recent meeting codes and
 * the debug switch; [app.prefs.LastMeetingPrefs] keeps them in the preference files.
 */
interface LastMeetingPrefsApi {
    /**
     * Any argument may be null, for example a join without an e-mail.
     */
    fun storeLastMeeting(displayShortcut: String?, displayName: String?, displayEmail: String?)

    fun getLastName(): String?

    fun getLastEmail(): String?

    /** Codes of recent meetings. */
    fun getLastShortcuts(): List<String>

    /**
     * Reports the debug switch alongside the join data.
     */
    fun isDebugMode(): Boolean
}
