package app.ranges

fun IntProgression.step(step: Int): IntProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    // The sign of the original step is kept and only its size changes, so a downTo progression
    // stays descending.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

/**
 * Returns a range from this value up to but excluding the specified [to] value.
 *
 * If the [to] value is less than or equal to this value, then the returned range is empty.
 */
infix fun Int.until(to: Int): IntRange {
    // At Int.MIN_VALUE, to - 1 would overflow to Int.MAX_VALUE and give a huge range instead of an
    // empty one.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}

/**
 * Returns a progression from this value down to the specified [to] value with the step -1.
 */
infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}
