/*
 * A closed set of three destinations, so a when over it needs no else branch.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.model

/**
 * Which destination the meeting host shows: the normal meeting pager, the picture-in-picture
 * screen, or the screen where an attendee enters the end-to-end encryption key.
 */
enum class MeetingScreenMode {
    NORMAL,
    PICTURE_IN_PICTURE,
    E2EE_KEY_ENTER
}
