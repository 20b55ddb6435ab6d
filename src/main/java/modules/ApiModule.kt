/*
 * Provider that assembles the REST binding from four injected providers.
 */
package modules

import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import net.evvotec.anymeeting.meeting.data.datasource.rest.FirebirdApi
import net.evvotec.anymeeting.meeting.data.datasource.rest.FirebirdAuthenticatedApi
import repository.ApiModuleBinding
import zenrivex.MeetingInfoMapper

/**
 * Builds the meeting REST binding of the meeting graph: the plain and the authenticated meeting
 * APIs, the mapper of their answers and errors, and the dispatcher the calls run on.
 */
class ApiModule(
    private val firebirdApiProvider: Provider<FirebirdApi>,
    private val firebirdAuthenticatedApiProvider: Provider<FirebirdAuthenticatedApi>,
    private val meetingInfoMapperProvider: Provider<MeetingInfoMapper>,
    private val dispatcherProvider: Provider<CoroutineDispatcher>
) : Provider<ApiModuleBinding> {

    /**
     * Each call makes a new binding from the providers' current results. The arguments are passed
     * by position, so their order must match the binding's constructor.
     */
    override fun get(): ApiModuleBinding = ApiModuleBinding(
        firebirdApiProvider.get(),
        firebirdAuthenticatedApiProvider.get(),
        meetingInfoMapperProvider.get(),
        dispatcherProvider.get()
    )
}
