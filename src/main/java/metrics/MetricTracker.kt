package metrics

/**
 * A sliding window of the last [windowSize] samples of one metric (packet loss in percent).
 * Recording null (no sample, or a reset) empties the window, so a decision is always made on
 * samples taken since the last reset.
 */
class MetricTracker(private val windowSize: Int) {

    private val samples = ArrayDeque<Int>()

    /** Adds [value] to the window, dropping the oldest sample past [windowSize]; null empties it. */
    fun record(value: Int?) {
        if (value == null) {
            samples.clear()
            return
        }
        samples.addLast(value)
        while (samples.size > windowSize.coerceAtLeast(1)) {
            samples.removeFirst()
        }
    }

    /** The newest sample, null when the window is empty. */
    fun latest(): Int? = samples.lastOrNull()

    /** True when the window holds samples and their average is above [threshold]. */
    fun exceedsThreshold(threshold: Int): Boolean =
        samples.isNotEmpty() && samples.average() > threshold

    /** True when the window is full and the average of its samples is below [threshold]. */
    fun belowThreshold(threshold: Int): Boolean =
        samples.size >= windowSize.coerceAtLeast(1) && samples.average() < threshold
}
