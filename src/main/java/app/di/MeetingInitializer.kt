/*
 * Builds the meeting component once and hands it out. initialize finds MeetingDependencies on the
 * context or on its application context, copies their configuration and app name into
 * EnvironmentConfig, then builds ConferenceComponent from them. get returns null until initialize
 * has completed.
 */
package app.di

import android.content.Context
import app.config.EnvironmentConfig
import app.injection.ApplicationModule
import app.injection.MeetingDependencyModule
import net.evvotec.anymeeting.common.di.HasDependencies
import net.evvotec.anymeeting.meeting.api.MeetingDependencies

object MeetingInitializer {
    private var meetingComponent: MeetingApi? = null

    fun initialize(context: Context) {
        // Later calls keep the first component and leave EnvironmentConfig unchanged, even when
        // they pass different dependencies.
        if (meetingComponent != null) return
        // Looked up on the given context first, then on its application context
        val dependencies = (context as? HasDependencies)?.dependencies
            ?.get(MeetingDependencies::class.java) as? MeetingDependencies
            ?: (context.applicationContext as? HasDependencies)?.dependencies
                ?.get(MeetingDependencies::class.java) as? MeetingDependencies
            ?: throw IllegalArgumentException("Dependencies not found for ${MeetingDependencies::class.java}")
        EnvironmentConfig.setEnvironment(dependencies.configuration)
        EnvironmentConfig.setAppName(dependencies.appName)
        // Only the application context is given to the module, not the context that was passed in.
        meetingComponent = ConferenceComponent.Builder()
            .applicationModule(ApplicationModule(context.applicationContext))
            .appModule(MeetingDependencyModule(dependencies))
            .build()
    }

    fun get(): MeetingApi? {
        return meetingComponent
    }
}
