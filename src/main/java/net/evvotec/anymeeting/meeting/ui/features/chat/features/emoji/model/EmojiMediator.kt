/*
 * Turns raw reaction events into the emoji items the pager animates and drops the ones the current
 * attendee sent. The attendee's id is cached in a field, so each reaction is checked against it
 * without reading the attendee LiveData.
 */
package net.evvotec.anymeeting.meeting.ui.features.chat.features.emoji.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.lazy.ConsumableValue
import app.meeting.attendee.EmojiReaction
import app.observers.DispatchObserver
import attendee.list.AttendeeItem
import emoji.EmojiItem

/**
 * The reactions the pager shows flying: the other attendees' ones as the meeting tells of them (the current
 * attendee's own come back from the meeting too and are left out, as they are shown when sent), with the sender's name.
 */
class EmojiMediator(
    reactionEvent: LiveData<ConsumableValue<EmojiReaction>>,
    currentAttendee: LiveData<AttendeeItem?>
) : MediatorLiveData<ConsumableValue<EmojiItem>>() {

    /**
     * Stays null until an attendee item arrives; while it is null, every reaction with a non-null
     * attendeeId passes the filter.
     */
    private var currentAttendeeId: String? = null

    init {
        addSource(currentAttendee, DispatchObserver(this, 23))
        // When take() gives null nothing is published; each passing reaction is wrapped in a new
        // ConsumableValue so the pager consumes it once.
        addSource(reactionEvent) { event ->
            event.take()?.takeIf { it.attendeeId != currentAttendeeId }
                ?.let { value = ConsumableValue(EmojiItem(it.reactionType, it.attendeeName)) }
        }
    }

    companion object {
        @JvmStatic
        fun onAttendeeItemChanged(mediator: EmojiMediator, item: AttendeeItem?) {
            mediator.currentAttendeeId = item?.id
        }
    }
}
