package pagerstate

import net.evvotec.anymeeting.meeting.ui.features.pager.model.MeetingScreenType

/**
 * The page the meeting pager shows: its kind, the video page index for video pages and the
 * shared screen's id for incoming screen shares.
 */
data class MeetingScreen(
    val type: MeetingScreenType,
    val page: Int = 0,
    val screenId: Long? = null
)
