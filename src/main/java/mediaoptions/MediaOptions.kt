/*
 * Runs the join steps against the REST binding and keeps the user's join choices in the data
 * source. Meeting lookups go to the API afresh on every call. The only state held here is the last
 * login, which supplies the access token, so getAccessToken returns null until connectAttendant
 * has succeeded on this instance.
 */
package mediaoptions

import app.meeting.attendee.AttendantConnectionInfo
import app.meeting.attendee.MeetingJoinInfo
import meeting.controls.MeetingInfoRepository
import meeting.controls.MeetingRepository
import net.evvotec.anymeeting.meeting.api.IUserInfoProvider
import net.evvotec.anymeeting.meeting.domain.model.conference.MeetingJoinData
import net.evvotec.anymeeting.meeting.domain.model.conference.MeetingStatus
import repository.ApiModuleBinding
import repository.MeetingDataSource

/**
 * The join use case ([MeetingInfoRepository]) that the connection service and its binder run
 * before a meeting starts: looks the meeting up over REST ([ApiModuleBinding]), logs the attendee in
 * with the name, e-mail, password and the muted microphone / camera they chose, and keeps what the
 * next join reuses (the password, the recent meetings, the user's name) in [MeetingDataSource].
 */
class MediaOptions(
    private val userInfoProvider: IUserInfoProvider,
    private val dataSource: MeetingDataSource,
    private val api: ApiModuleBinding,
    private val meetingRepository: MeetingRepository,
) : MeetingInfoRepository {

    /** The login of the last attendee connected; its token is the meeting's access token. */
    private var connection: AttendantConnectionInfo? = null

    /**
     * Fetches the meeting each time; any status other than active, such as completed, gives false.
     */
    override suspend fun isMeetingActive(meetingId: String): Boolean =
        api.getMeetingInfo(meetingId).status == MeetingStatus.ACTIVE

    override suspend fun savePassword(meetingId: String, password: String) =
        dataSource.savePassword(meetingId, password)

    /**
     * Logs in to [meetingId]; a host on the signed-in API, anyone else with [password] (a blank one
     * falls back to the password saved for that meeting). The user's name and e-mail and the chosen
     * mute state are kept for the meeting and the next join.
     */
    override suspend fun connectAttendant(
        meetingId: String,
        displayName: String,
        email: String?,
        audioMuted: Boolean,
        videoMuted: Boolean,
        password: String,
        asHost: Boolean
    ): AttendantConnectionInfo {
        // A blank password falls back to the saved one, else to an empty string; for example, ""
        // with "abc" saved sends "abc".
        val usedPassword = password.ifBlank { dataSource.getPassword(meetingId) ?: "" }
        // A password still blank after the fallback is sent as null. Everything below runs only if
        // login returns, so a failed login saves nothing.
        val info = api.login(meetingId, displayName, email ?: "", usedPassword.ifBlank { null }, false, asHost)
        dataSource.saveUserInfo(displayName, email ?: "", null)
        dataSource.setJoinMuteState(audioMuted, videoMuted)
        // A password is kept, under this meeting's id, only when one was used.
        if (usedPassword.isNotBlank()) dataSource.savePassword(meetingId, usedPassword)
        meetingRepository.setDisplayName(displayName)
        // Kept so that getAccessToken can return this login's token.
        connection = info
        return info
    }

    override suspend fun getMeetingInfo(meetingId: String): MeetingJoinInfo = api.getMeetingInfo(meetingId)

    /** A new meeting of the signed-in host (quick start): [data] with its code and, where not given, the host's name and e-mail. */
    suspend fun quickStart(data: MeetingJoinData): MeetingJoinData = data.copy(
        meetingCode = api.quickStart(),
        displayName = data.displayName ?: userInfoProvider.getUserName(),
        email = data.email ?: userInfoProvider.getUserEmail(),
    )

    override suspend fun saveRecentMeeting(meetingId: String) = dataSource.saveRecentMeeting(meetingId)

    /**
     * True only if the meeting asks for a password and none is saved for it, so a saved password
     * skips the prompt.
     */
    override suspend fun isPasswordRequired(meetingId: String): Boolean =
        api.getMeetingInfo(meetingId).requiresPassword && dataSource.getPassword(meetingId) == null

    /** The password is checked at login; it is kept here for it. */
    override suspend fun getMeetingInfoWithPassword(meetingId: String, password: String): MeetingJoinInfo {
        // Saved before the lookup, so a later connectAttendant with a blank password uses it.
        dataSource.savePassword(meetingId, password)
        return api.getMeetingInfo(meetingId)
    }

    /** The meeting token of the last login, null before one. */
    override suspend fun getAccessToken(): String? = connection?.token

    /** The name the user joins with: the last one they gave. */
    override suspend fun getUserName(): String? = dataSource.getDisplayName().ifBlank { null }

    override suspend fun getMeetingInfoByShortcutUrl(url: String): MeetingJoinInfo =
        api.getMeetingInfoByShortcutUrl(url)
}
