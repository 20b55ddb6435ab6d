/*
 * Read and write contract for join data; each implementation chooses where the data is kept.
 */
package app.session

/**
 * What the join screen keeps between joins: the name, e-mail and code of the last join and the
 * codes of recent meetings. [app.storage.StorageRepository] keeps them in the preference files.
 */
interface SessionStore {
    fun getLastName(): String?

    fun getLastEmail(): String?

    /** Codes of recent meetings, the newest first. */
    fun getRecentMeetings(): List<String>

    /**
     * Stores the three values of one join together.
     */
    fun saveJoinData(meetingCode: String, name: String, email: String)
}
