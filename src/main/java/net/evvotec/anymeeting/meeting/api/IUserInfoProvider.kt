package net.evvotec.anymeeting.meeting.api

/**
 * What the host app tells the meeting and join features about the signed-in user; the app hands it
 * over in [MeetingDependencies] and `JoinDependencies`. Its readers (the join feature's user info
 * repository, the meeting notifications) add the members they call as they come in.
 */
interface IUserInfoProvider {
    /** Whether a user is signed in to the host app. */
    fun isLoggedIn(): Boolean = false

    /** Whether the signed-in user is a guest (no provider here tells guests apart, so no). */
    fun isGuest(): Boolean = false

    /** The signed-in user's name, null when the provider does not know it. */
    fun getUserName(): String? = null

    /** The signed-in user's e-mail, null when no one is signed in. */
    fun getUserEmail(): String? = null
}
