/*
 * Returns, by id, either the system TelephonyManager or a MeetingInfoMapper built from Gson, using
 * one provider cast per branch.
 */
package app.di.providers

import android.content.Context
import android.telephony.TelephonyManager
import com.google.gson.Gson
import zenrivex.MeetingInfoMapper
import javax.inject.Provider

class TelephonyFactory<T>(
    private val module: Any,
    private val provider: Provider<*>,
    val id: Int
) : Provider<T> {
    override fun get(): T = when (id) {
        0 -> {
            val context = provider.get() as Context

            // The as? cast yields null when the service is absent, so T must be nullable for id 0.
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        }
        else -> {
            val gson = provider.get() as Gson

            MeetingInfoMapper(gson)
        }
    } as T
}
