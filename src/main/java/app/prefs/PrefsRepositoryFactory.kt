/*
 * Acts as a Provider for the join graph, wiring three preference sources into one store.
 */
package app.prefs

import app.session.SessionStore
import app.storage.StorageRepository
import javax.inject.Provider
import net.evvotec.anymeeting.common.data.cache.PrefsStorage

/**
 * Builds the join graph's [SessionStore] from its three preference files (user, debug, meeting).
 */
class PrefsRepositoryFactory(
    private val userPrefs: Provider<PrefsStorage>,
    private val debugPrefs: Provider<PrefsStorage>,
    private val meetingPrefs: Provider<PrefsStorage>
) : Provider<SessionStore> {
    /**
     * Each call builds a new store from the providers' current objects; nothing is cached here.
     */
    override fun get(): SessionStore =
        StorageRepository(userPrefs.get(), debugPrefs.get(), meetingPrefs.get())
}
