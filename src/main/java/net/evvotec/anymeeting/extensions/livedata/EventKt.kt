/*
 * Carries one-shot events in LiveData: postEvent and sendEvent wrap a value in a fresh
 * ConsumableValue, and observeEvent takes it on first delivery, while mapConsumableValue reads
 * without taking.
 */
package net.evvotec.anymeeting.extensions.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.lazy.ConsumableValue
import net.evvotec.anymeeting.meeting.domain.exceptions.RequestError

/**
 * One-shot events: an event is a LiveData holding a [ConsumableValue], and each value reaches an
 * observer of [observeEvent] only once, however often the LiveData replays it.
 */
typealias Event<T> = ConsumableValue<T>

/**
 * Observer that hands the content of each event to its action the first time it is seen; an
 * already taken event or a null content calls nothing.
 */
class LiveDataObserverAction(private val action: (Any) -> Unit) : Observer<ConsumableValue<*>?> {

    override fun onChanged(value: ConsumableValue<*>?) {
        onEvent(this, value)
    }

    companion object {
        @JvmStatic
        fun onEvent(observer: LiveDataObserverAction, event: ConsumableValue<*>?) {
            // take() runs on every delivery, so a replay to a re-created observer finds the event
            // already consumed.
            val content = event?.take()
            if (content != null) {
                observer.action.invoke(content)
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> LiveData<ConsumableValue<T>>.observeEvent(owner: LifecycleOwner, block: (T) -> Unit) {
    // The observer works on Any, so the content is cast back to T unchecked.
    observe(owner, LiveDataObserverAction { block(it as T) })
}

/**
 * This function has the extension's JVM signature, so it needs its own JVM name.
 */
@JvmName("observeEventOn")
fun <T> observeEvent(liveData: LiveData<ConsumableValue<T>>, owner: LifecycleOwner, block: (T) -> Unit) {
    liveData.observeEvent(owner, block)
}

/** Wraps the value in a new event and posts it, so it may be called off the main thread. */
fun <T> MutableLiveData<ConsumableValue<T>>.postEvent(value: T) {
    postValue(ConsumableValue(value))
}

@JvmName("postEventTo")
fun <T> postEvent(liveData: MutableLiveData<ConsumableValue<T>>, value: T) {
    liveData.postEvent(value)
}

/** Wraps the value in a new event and sets it at once; main thread only. */
fun <T> MutableLiveData<ConsumableValue<T>>.sendEvent(value: T) {
    setValue(ConsumableValue(value))
}

/**
 * Sets the value at once, like sendEvent, so it must run on the main thread.
 */
fun <T> MutableLiveData<ConsumableValue<T>>.setEvent(value: T) {
    setValue(ConsumableValue(value))
}

/**
 * Sets the mediator's value directly, on the main thread only; the next value from one of its
 * sources overwrites it.
 */
fun <T> MediatorLiveData<ConsumableValue<T>>.setEventValue(value: T) {
    setValue(ConsumableValue(value))
}

fun <T> T.toEvent(): ConsumableValue<T> = ConsumableValue(this)

/** Maps each event's content to a new event; the new events are consumed on their own. */
fun <X, Y> LiveData<ConsumableValue<X>>.mapConsumableValue(transform: (X) -> Y): LiveData<ConsumableValue<Y>> {
    // The result follows the source only while it has active observers, as with any
    // MediatorLiveData.
    val result = MediatorLiveData<ConsumableValue<Y>>()
    // Reads value rather than calling take(), so the source event stays unconsumed for its own
    // observers; a null source value becomes a null result.
    result.addSource(this) { event ->
        result.value = event?.let { ConsumableValue(transform(it.value)) }
    }
    return result
}

/**
 * The meeting's request errors as this screen's own events: each error is mapped by [transform] into a new event,
 * so a screen gets every error even when another observer of the source has already consumed it.
 */
fun <Y> LiveData<ConsumableValue<RequestError>>.mapRequestErrors(transform: (RequestError) -> Y): LiveData<ConsumableValue<Y>> =
    mapConsumableValue(transform)
