package net.evvotec.anymeeting.common.ui.livedata

import app.observers.DispatchObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.lazy.ConsumableValue

/**
 * A [MediatorLiveData] that continuously filters events from given [meetingErrorEvent] [LiveData].
 *
 * An event the filter maps to a non-null value is marked consumed and that value is set on this [LiveData].
 *
 * @param meetingErrorEvent a original [LiveData] feeding filtration
 * @param filter a functional block which filters out original events to be passed into the mediated [LiveData]
 */
class EventFilterMediator<S, T : Any>(
    meetingErrorEvent: LiveData<ConsumableValue<S>>,
    private val filter: (S) -> T?
) : MediatorLiveData<T>() {

    init {
        // Events that are null, carry a null value, are already consumed, or map to null are
        // skipped and stay unconsumed, so other observers of the source can still take them.
        addSource(meetingErrorEvent, DispatchObserver(this, 12))
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun dispatchFilteredEvent(mediator: EventFilterMediator<*, *>, event: ConsumableValue<*>?) {
            mediator as EventFilterMediator<Any?, Any>
            val consumeValue = event ?: return
            val value = consumeValue.value ?: return
            if (consumeValue.isConsumed) return
            val mappedEvent = mediator.filter(value) ?: return
            // Marked consumed before publishing, so a re-delivery of the same event is not passed
            // on twice.
            consumeValue.markConsumed()
            mediator.value = mappedEvent
        }
    }
}
