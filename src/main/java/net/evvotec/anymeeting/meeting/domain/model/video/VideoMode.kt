/*
 * Display modes of the meeting pages. hasVideo splits them, so NO_VIDEO and DRIVING both report
 * false.
 */
package net.evvotec.anymeeting.meeting.domain.model.video

/** How the meeting pages show video: the active talker, a grid, no video, or driving mode. */
enum class VideoMode {
    ACTIVE_TALKER,
    GRID,
    NO_VIDEO,
    DRIVING;

    /** Whether the pages show video tiles in this mode: the active talker or the grid. */
    fun hasVideo(): Boolean = this == ACTIVE_TALKER || this == GRID
}
