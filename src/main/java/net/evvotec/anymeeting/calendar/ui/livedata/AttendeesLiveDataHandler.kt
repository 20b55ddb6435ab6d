/*
 * A MediatorLiveData that listens to several sources of consumable events and sends out mapped
 * events of its own. Each source is added in init with a DispatchObserver bound to this handler.
 * onEvent is the static entry point: it takes the handler and the event untyped, casts them back
 * and passes the event to handle.
 */
package net.evvotec.anymeeting.calendar.ui.livedata

import app.observers.DispatchObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.lazy.ConsumableValue

/**
 * Turns events of one or more event sources into events of another kind: [mapping] reads each new source value
 * and gives the event to send, or null to let it pass (left unconsumed for the other handlers of the same source).
 */
class AttendeesLiveDataHandler<S, T>(
    sources: Array<LiveData<ConsumableValue<S>>>,
    private val mapping: S.() -> T?
) : MediatorLiveData<ConsumableValue<T>>() {

    init {
        sources.forEach { source -> addSource(source, DispatchObserver(this, 6)) }
    }

    companion object {
        @JvmStatic
        fun onEvent(handler: AttendeesLiveDataHandler<*, *>, event: ConsumableValue<*>?) {
            // The casts drop the type parameters; handle expects the event to come from one of
            // this handler's own sources, so that its value fits the mapping.
            @Suppress("UNCHECKED_CAST")
            (handler as AttendeesLiveDataHandler<Any?, Any?>).handle(event as ConsumableValue<Any?>?)
        }
    }

    private fun handle(event: ConsumableValue<S>?) {
        // A non-null mapping result becomes this handler's new value and the block returns true. A
        // null result returns false, and no value is set.
        event?.consumeIf { value ->
            val mapped = value.mapping()
            mapped?.let { this.value = ConsumableValue(it) }
            mapped != null
        }
    }
}
