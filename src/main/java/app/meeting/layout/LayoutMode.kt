/*
 * Two layout choices for the video pages; no other data.
 */
package app.meeting.layout

/**
 * The layout the video pages use on this device (one speaker or a grid). Only passed through the
 * meeting config interface so far.
 */
enum class LayoutMode {
    ACTIVE_TALKER,
    GRID,
}
