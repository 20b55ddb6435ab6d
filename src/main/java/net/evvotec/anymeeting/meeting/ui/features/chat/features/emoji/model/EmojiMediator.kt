package net.evvotec.anymeeting.meeting.ui.features.chat.features.emoji.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.lazy.ConsumableValue
import app.meeting.attendee.EmojiReaction
import app.observers.DispatchObserver
import attendee.list.AttendeeItem
import net.evvotec.anymeeting.meeting.ui.features.pager.PagerZentaLin.EmojiAnimation

/**
 * The reactions the pager shows flying: the other attendees' ones as the meeting tells of them (the current
 * attendee's own come back from the meeting too and are left out, as they are shown when sent).
 */
class EmojiMediator(
    reactionEvent: LiveData<ConsumableValue<EmojiReaction>>,
    currentAttendee: LiveData<AttendeeItem?>
) : MediatorLiveData<ConsumableValue<EmojiAnimation>>() {

    private var currentAttendeeId: String? = null

    init {
        addSource(currentAttendee, DispatchObserver(this, 23))
        addSource(reactionEvent) { event ->
            event.take()?.takeIf { it.attendeeId != currentAttendeeId }
                ?.let { value = ConsumableValue(EmojiAnimation(it.reactionType, null, 0)) }
        }
    }

    companion object {
        @JvmStatic
        fun onAttendeeItemChanged(mediator: EmojiMediator, item: AttendeeItem?) {
            mediator.currentAttendeeId = item?.id
        }
    }
}
