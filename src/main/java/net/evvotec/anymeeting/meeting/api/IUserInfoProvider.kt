package net.evvotec.anymeeting.meeting.api

/**
 * What the host app tells the meeting and join features about the signed-in user; the app hands it
 * over in [MeetingDependencies] and `JoinDependencies`. Its readers (the join feature's user info
 * repository, the meeting notifications) add the members they call as they come in.
 */
interface IUserInfoProvider
