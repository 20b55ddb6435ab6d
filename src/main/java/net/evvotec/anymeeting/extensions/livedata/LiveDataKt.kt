/*
 * Thin wrappers over androidx.lifecycle map, distinctUntilChanged and asLiveData, with JVM-named
 * twins for Java, plus MediatorLiveData helpers. The mediator-based helpers compute only while
 * observed, and each call builds a separate LiveData.
 */
package net.evvotec.anymeeting.extensions.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref
import androidx.lifecycle.asLiveData as flowAsLiveData
import androidx.lifecycle.distinctUntilChanged as liveDataDistinctUntilChanged
import androidx.lifecycle.map as liveDataMap

/**
 * LiveData helpers: Boolean reads, mapping, distinct and debounced copies, and read-only views.
 */

fun LiveData<out Boolean?>.isTrue(): Boolean = value == true

/**
 * The JVM name avoids a clash with isTrue(), because a property starting with "is" keeps that name
 * for its getter.
 */
val LiveData<out Boolean?>.isTrue: Boolean
    @JvmName("isTrueProperty")
    get() = value == true

val LiveData<out Boolean?>.isTrueValue: Boolean
    get() = value == true

/**
 * A null value, as before anything is set, reads as false.
 */
fun LiveData<out Boolean?>.valueOrFalse(): Boolean = value ?: false

fun <X, Y> LiveData<X>.mapLiveData(transform: (X) -> Y): LiveData<Y> = liveDataMap(transform)

@JvmName("mapLiveDataOf")
fun <X, Y> mapLiveData(source: LiveData<X>, transform: (X) -> Y): LiveData<Y> = source.mapLiveData(transform)

fun <X, Y> LiveData<X>.map(transform: (X) -> Y): LiveData<Y> = liveDataMap(transform)

/** Like [mapLiveData], but the result is a MutableLiveData that the holder may also set. */
fun <X, Y> LiveData<X>.mapMutableLiveData(transform: (X) -> Y): MutableLiveData<Y> {
    val result = MediatorLiveData<Y>()
    // Setting result directly holds only until the source emits again and overwrites it.
    result.addSource(this) { result.value = transform(it) }
    return result
}

fun <T> LiveData<T>.distinct(): LiveData<T> = liveDataDistinctUntilChanged()

@JvmName("distinctOf")
fun <T> distinct(source: LiveData<T>): LiveData<T> = source.distinct()

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> = liveDataDistinctUntilChanged()

/** Emits only the non-null values of the source. */
fun <T : Any> LiveData<out T?>.nonNull(): LiveData<T> {
    val result = MediatorLiveData<T>()
    // Nulls are skipped, so the result keeps the last non-null value.
    result.addSource(this) { if (it != null) result.value = it }
    return result
}

val <T : Any> LiveData<out T?>.nonNullLiveData: LiveData<T>
    get() = nonNull()

fun <T> Flow<T>.toLiveData(): LiveData<T> = flowAsLiveData()

/**
 * Returns the same object typed as LiveData; nothing is copied.
 */
fun <T> LiveData<T>.toReadOnly(): LiveData<T> = this

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this

fun <T> applyValue(liveData: MutableLiveData<T>, value: T) {
    liveData.value = value
}

/**
 * Passes on only the last value of each burst: a value reaches the result once no newer one has
 * come within [debounceMillis].
 */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.debounce(debounceMillis: Long): LiveData<T> {
    val mediator = MediatorLiveData<Any>()
    // Holds the job for DebounceObserver from one source value to the next.
    val job = Ref.ObjectRef<Job?>()
    // MainScope uses the main dispatcher, so work launched in it can call setValue.
    mediator.addSource(this, DebounceObserver(job, MainScope(), debounceMillis, mediator))
    return mediator as LiveData<T>
}

/**
 * Waits, then sets the mediator; if it is cancelled during the delay, it never sets anything. For
 * example, with 300 ms, values at 0 ms and 100 ms leave only the second value if the first job is
 * cancelled.
 */
internal fun debounceBlock(
        debounceMillis: Long,
        mediator: MediatorLiveData<Any>,
        value: Any?
): suspend CoroutineScope.() -> Unit = {
    delay(debounceMillis)
    mediator.value = value
}
