/*
 * Derives either an API-token authentication interceptor or a built HTTP client from the injected
 * MeetingDependencies, chosen by type.
 */
package app.di.providers

import java.util.Objects
import net.evvotec.anymeeting.common.data.auth.interceptors.ApiTokenAuthenticationInterceptor
import net.evvotec.anymeeting.meeting.api.MeetingDependencies
import app.di3.NetworkModule
import javax.inject.Provider

// Builds one of several dependencies, chosen by [type].
class NetworkClientFactory<T>(
    private val module: NetworkModule,
    private val dependenciesProvider: Provider<*>,
    @JvmField val type: Int
) : Provider<T> {
    /**
     * Type 0 wraps only the dependencies' tokenProvider. Other types call build() on okHttpClient
     * on every get() and turn a null result into a NullPointerException.
     */
    public override fun get(): T = when (type) {
        0 -> ApiTokenAuthenticationInterceptor((dependenciesProvider.get()
                as MeetingDependencies).tokenProvider)
        else -> Objects.requireNonNull((dependenciesProvider.get() as MeetingDependencies).okHttpClient.build(),
                "Cannot return null from a non-@Nullable @Provides method")
    } as T
}
