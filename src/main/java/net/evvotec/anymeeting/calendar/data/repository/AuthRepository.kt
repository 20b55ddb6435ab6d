/*
 * Three stored JSON parts (user info, features, identity) are read back and combined by
 * MeetingDetailsMapper.toUserMeeting into a UserInfo; isConnected is just whether that combination
 * yields one. connect either returns that stored combination or fetches all three parts, stores
 * them and maps them again, so getConnection sees the same user afterwards.
 */
package net.evvotec.anymeeting.calendar.data.repository

import app.calendar.CalendarConnection
import app.meeting.mapping.MeetingDetailsMapper
import app.meeting.model.UserInfoData
import app.user.UserInfo
import calendar.api.FeaturesResponse
import net.evvotec.anymeeting.calendar.data.datasource.rest.CalendarAuthenticatedApi
import net.evvotec.anymeeting.calendar.data.datasource.rest.FirebirdAuthenticatedApi
import net.evvotec.anymeeting.common.data.cache.PrefsStorage
import net.evvotec.anymeeting.common.data.model.auth.UserIdentityData

/**
 * The signed-in user as the calendar sees them: profile (`GET /api/host`), features (`GET /api/v1/features`) and
 * identities (`GET /api/v1/user/_me`), kept in the user preferences so the last known user is at hand offline.
 */
class AuthRepository(
    private val firebirdApi: FirebirdAuthenticatedApi,
    private val calendarApi: CalendarAuthenticatedApi,
    private val mapper: MeetingDetailsMapper,
    private val prefsStorage: PrefsStorage,
) : CalendarConnection {

    /**
     * Reads and maps all three stored parts on every call.
     */
    override fun isConnected(): Boolean = getConnection() != null

    /** The stored user, or null before the first [connect]. */
    override fun getConnection(): UserInfo? = mapper.toUserMeeting(
        prefsStorage.getJsonData(PrefsStorage.PREF_USER_INFO, UserInfoData::class.java),
        prefsStorage.getJsonData(PrefsStorage.PREF_USER_FEATURES, FeaturesResponse::class.java),
        prefsStorage.getJsonData(PrefsStorage.PREF_USER_IDENTITY, UserIdentityData::class.java),
    )

    /** Loads the user from the service when [refresh] is set or nothing is stored yet, and stores it. */
    override suspend fun connect(refresh: Boolean): UserInfo = run {
        // With refresh false, a stored user is returned without any network call; with refresh
        // true the user is always fetched again.
        getConnection()?.takeIf { !refresh } ?: run {
            // The three requests run one after another, and nothing is stored until all of them
            // have succeeded, so a failure leaves the previous user in place.
            val info = firebirdApi.getUserInfo()
            val features = calendarApi.getFeatures()
            val identity = firebirdApi.getUserIdentity()
            prefsStorage.storeJsonData(info, PrefsStorage.PREF_USER_INFO)
            prefsStorage.storeJsonData(features, PrefsStorage.PREF_USER_FEATURES)
            prefsStorage.storeJsonData(identity, PrefsStorage.PREF_USER_IDENTITY)
            // A null mapping after a fresh load throws IllegalArgumentException.
            requireNotNull(mapper.toUserMeeting(info, features, identity))
        }
    }
}
