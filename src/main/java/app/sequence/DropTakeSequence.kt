/*
 * Adds a drop that returns a sequence, so implementations can combine skips.
 */
package app.sequence

/**
 * A sequence that skips a count of elements and can merge a further drop into one skip
 * ([TakeSequence]).
 */
interface DropTakeSequence<T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}
