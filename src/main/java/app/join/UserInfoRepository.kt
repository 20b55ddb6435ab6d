/*
 * Adapts the host app's user provider and the join-data store to the profile interface the join
 * screen uses, and keeps no state of its own. Account name and e-mail are given only after a
 * signed-in check. The saved name and e-mail come from storage whatever the sign-in state.
 */
package app.join

import app.storage.StorageRepository
import net.evvotec.anymeeting.meeting.api.IUserInfoProvider
import profile.ProfileInteractor2

/**
 * The join screen's view of the user: the signed-in state, name and e-mail come from the host
 * app's [IUserInfoProvider]; what was typed at the last join and the recent meeting codes come from
 * the [StorageRepository].
 */
class UserInfoRepository(
    private val userInfoProvider: IUserInfoProvider,
    private val storage: StorageRepository
) : ProfileInteractor2 {

    override fun isLoggedIn(): Boolean = userInfoProvider.isLoggedIn()

    override fun isGuest(): Boolean = userInfoProvider.isGuest()

    /**
     * Asks isLoggedIn on every call, so a provider name is never returned for a signed-out user.
     */
    override fun getUserName(): String? = if (isLoggedIn()) userInfoProvider.getUserName() else null

    override fun getSavedUserName(): String? = storage.getLastName()

    override fun getUserEmail(): String? = if (isLoggedIn()) userInfoProvider.getUserEmail() else null

    override fun getSavedUserEmail(): String? = storage.getLastEmail()

    /**
     * Hands the three values straight to storage; nothing here checks them first.
     */
    override fun saveJoinData(meetingCode: String, name: String, email: String) =
        storage.saveJoinData(meetingCode, name, email)

    override fun getRecentMeetings(): List<String> = storage.getRecentMeetings()
}
