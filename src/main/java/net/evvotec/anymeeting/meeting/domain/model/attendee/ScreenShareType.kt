/*
 * A plain enum with no members. An attendee who shares nothing carries null in screenShareType.
 */
package net.evvotec.anymeeting.meeting.domain.model.attendee

/** What an attendee is sharing: the main screen share, a second screen share, or a file. */
enum class ScreenShareType {
    PRIMARY_SCREENSHARE,
    SECONDARY_SCREEN_SHARE,
    FILESHARE,
}
