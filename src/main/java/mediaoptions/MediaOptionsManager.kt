/*
 * Provider that assembles MediaOptions from four injected providers, one for each of its
 * dependencies.
 */
package mediaoptions

import javax.inject.Provider
import meeting.controls.MeetingRepository
import net.evvotec.anymeeting.meeting.api.IUserInfoProvider
import repository.ApiModuleBinding
import repository.MeetingDataSource

/**
 * Builds the media options of the meeting graph (read by the meeting start observer of the
 * connection service and by its binder) from the user info, the meeting data source, the meeting
 * REST binding and the meeting repository.
 */
class MediaOptionsManager(
    private val userInfoProvider: Provider<IUserInfoProvider>,
    private val meetingDataSourceProvider: Provider<MeetingDataSource>,
    private val apiModuleBindingProvider: Provider<ApiModuleBinding>,
    private val meetingRepositoryProvider: Provider<MeetingRepository>
) : Provider<MediaOptions> {

    /**
     * Each call builds a new MediaOptions from fresh get calls on every provider. Its remembered
     * login, and so its access token, is therefore not shared with instances from other calls.
     */
    override fun get(): MediaOptions = MediaOptions(
        userInfoProvider.get(),
        meetingDataSourceProvider.get(),
        apiModuleBindingProvider.get(),
        meetingRepositoryProvider.get()
    )
}
