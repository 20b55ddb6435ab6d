/*
 * Routes a calendar row click to the holder, with kind choosing the handler.
 */
package calendar.ui.list

import android.view.View
import net.evvotec.anymeeting.calendar.domain.model.conference.MeetingItem
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting

/**
 * Click listener of a calendar row: [kind] 0 opens the meeting (a tap on the row), 1 starts the scheduled meeting
 * (its Start or Enter button).
 */
class AttendeeClickAction(
    private val holder: MeetingViewHolder,
    private val meeting: MeetingItem,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 0 takes the start path, where the meeting must be a ScheduledMeeting
        // or the cast throws ClassCastException.
        when (kind) {
            0 -> holder.dispatchMeetingItemClick(meeting)
            else -> holder.startScheduledMeetingClick(meeting as ScheduledMeeting)
        }
    }
}
