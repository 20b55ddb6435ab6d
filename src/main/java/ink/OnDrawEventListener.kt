/*
 * Callback through which the drawing view hands over its strokes so they can be sent on.
 */
package ink

import net.evvotec.anymeeting.meeting.domain.model.annotation.DrawEvent

/**
 * Receives the local annotation strokes drawn on a shared screen, one [DrawEvent] per touch
 * phase (down, move, up), so they can be sent to the other attendees.
 */
interface OnDrawEventListener {
    fun onDrawEvent(event: DrawEvent)
}
