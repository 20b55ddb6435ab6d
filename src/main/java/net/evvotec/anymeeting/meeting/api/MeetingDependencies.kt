package net.evvotec.anymeeting.meeting.api

import android.app.Activity

import net.evvotec.anymeeting.common.data.auth.ITokenProvider
import net.evvotec.anymeeting.common.data.model.Configuration
import net.evvotec.anymeeting.common.di.Dependencies

import okhttp3.OkHttpClient

/**
 * What the meeting feature needs from the host app: the app name and environment, the HTTP client
 * to build on, the API token and user info, and the activities its notifications open.
 */
open class MeetingDependencies(
    val appName: String,
    val configuration: Configuration,
    val okHttpClient: OkHttpClient.Builder,
    val tokenProvider: ITokenProvider,
    val userInfoProvider: IUserInfoProvider,
    val navigationActivity: Class<out Activity>,
    val meetingActivity: Class<out Activity>
) : Dependencies
