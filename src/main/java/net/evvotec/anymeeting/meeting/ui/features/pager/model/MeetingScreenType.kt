package net.evvotec.anymeeting.meeting.ui.features.pager.model

/**
 * Kinds of page of the meeting pager. The ordinal is passed as the `target_meeting_screen`
 * argument, so the order must stay.
 */
enum class MeetingScreenType {
    HOLD,
    DRIVING,
    SCREEN_SHARE_OUT,
    SCREEN_SHARE_IN,
    VIDEOS
}
