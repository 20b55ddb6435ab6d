/*
 * Names, in reading order after NONE, the four places a chat message can hold within a grouped
 * run.
 */
package net.evvotec.anymeeting.meeting.ui.features.chat.features.message.model

/**
 * Where a chat message sits in a run of messages from the same sender, to the same recipient, within one minute:
 * alone ([NONE]), first ([TOP]), last ([BOTTOM]) or in between ([CENTER]). The first message of a run shows the
 * sender's header, the last one the time.
 */
enum class GroupPosition {
    NONE,
    TOP,
    CENTER,
    BOTTOM
}
