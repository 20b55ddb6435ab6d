/*
 * Turns an integer id into one of three objects from a single injected provider: id 0 gives
 * CameraApi, id 1 a FirebirdApi service at EnvironmentConfig.apiUrl, and any other id the
 * provider's OkHttpClient as is.
 */
package app.di.providers

import android.content.Context
import app.config.EnvironmentConfig
import net.evvotec.anymeeting.common.data.rest.RestApiServiceGenerator
import net.evvotec.anymeeting.meeting.data.datasource.hardware.CameraApi
import net.evvotec.anymeeting.meeting.data.datasource.rest.FirebirdApi
import okhttp3.OkHttpClient
import javax.inject.Provider

class ApiServiceFactory<T>(
    private val module: Any,
    private val provider: Provider<*>,
    val id: Int
) : Provider<T> {
    /**
     * The final cast to T is unchecked, so a caller whose T does not match the id fails only where
     * the value is used.
     */
    override fun get(): T = when (id) {
        0 -> {
            val context = provider.get() as Context

            CameraApi(context)
        }
        1 -> {
            val apiServiceGenerator = provider.get() as RestApiServiceGenerator

            apiServiceGenerator.createService(FirebirdApi::class.java, EnvironmentConfig.apiUrl)
        }
        else -> {
            provider.get() as OkHttpClient
        }
    } as T

}
