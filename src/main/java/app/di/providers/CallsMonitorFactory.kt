/*
 * Provides either a phone-call monitor or an authenticated REST service, chosen by id, from two
 * providers whose values are cast per branch. For id 0 the monitor class depends on the running
 * Android version, and any other id builds FirebirdAuthenticatedApi with a token interceptor.
 */
package app.di.providers

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.config.EnvironmentConfig
import net.evvotec.anymeeting.common.data.auth.interceptors.ApiTokenAuthenticationInterceptor
import net.evvotec.anymeeting.common.data.rest.RestApiServiceGenerator
import net.evvotec.anymeeting.meeting.data.datasource.hardware.call.GsmCallsMonitor
import net.evvotec.anymeeting.meeting.data.datasource.hardware.call.TelecomCallsMonitor
import net.evvotec.anymeeting.meeting.data.datasource.rest.FirebirdAuthenticatedApi
import javax.inject.Provider

class CallsMonitorFactory<T>(
    private val module: Any,
    private val firstProvider: Provider<*>,
    private val secondProvider: Provider<*>,
    val id: Int
) : Provider<T> {
    override fun get(): T = when (id) {
        0 -> {
            val context = firstProvider.get() as Context
            // Nullable cast: a null TelephonyManager is passed on to either monitor constructor
            // rather than failing here.
            val telephonyManager = secondProvider.get() as TelephonyManager?

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                TelecomCallsMonitor(context, telephonyManager)
            } else {
                GsmCallsMonitor(context, telephonyManager)
            }
        }
        else -> {
            val restApiServiceGenerator =
                firstProvider.get() as RestApiServiceGenerator
            val apiTokenAuthenticationInterceptor =
                secondProvider.get() as ApiTokenAuthenticationInterceptor

            // Unlike the FirebirdApi service in ApiServiceFactory, this service is created with
            // the interceptor as a third argument.
            restApiServiceGenerator.createService(
                FirebirdAuthenticatedApi::class.java,
                EnvironmentConfig.apiUrl,
                apiTokenAuthenticationInterceptor
            )
        }
    } as T

}
