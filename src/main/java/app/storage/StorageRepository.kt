/*
 * Reads and writes plain strings in the user preference file through PrefsStorage keys. The recent
 * list is stored as one joined string and split when read.
 */
package app.storage

import app.session.SessionStore
import net.evvotec.anymeeting.common.data.cache.PrefsStorage

/**
 * The join feature's [SessionStore] over the app's preference files: the user file holds the last
 * name, e-mail and meeting code (the keys the log report reads) and the recent meeting codes,
 * '|'-separated, as the meeting's data source writes them after each join. The graph hands it the
 * debug and meeting files as well; nothing here reads them yet.
 */
class StorageRepository(
    private val userPrefs: PrefsStorage,
    private val debugPrefs: PrefsStorage,
    private val meetingPrefs: PrefsStorage
) : SessionStore {

    override fun getLastName(): String? = userPrefs.getString(PrefsStorage.PREF_LAST_NAME)

    override fun getLastEmail(): String? = userPrefs.getString(PrefsStorage.PREF_LAST_EMAIL)

    /**
     * A missing preference gives an empty list, and blank pieces are dropped, so "|A1||B2|" reads
     * as A1 and B2 in stored order.
     */
    override fun getRecentMeetings(): List<String> =
        userPrefs.getString(PrefsStorage.PREF_LAST_SHORTCUTS)
            ?.split(PrefsStorage.STRING_ARRAY_DELIMITER)
            ?.filter { it.isNotBlank() }
            .orEmpty()

    /**
     * Three separate writes, one per key; the recent codes string is not touched here.
     */
    override fun saveJoinData(meetingCode: String, name: String, email: String) {
        userPrefs.storeString(PrefsStorage.PREF_LAST_MEETING_ID, meetingCode)
        userPrefs.storeString(PrefsStorage.PREF_LAST_NAME, name)
        userPrefs.storeString(PrefsStorage.PREF_LAST_EMAIL, email)
    }
}
