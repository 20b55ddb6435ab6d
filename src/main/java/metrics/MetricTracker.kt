/*
 * Thin wrapper that gives the network manager threshold checks over a fixed-size moving average of
 * one metric.
 */
package metrics

import averaging.MovingAverage

/**
 * The loss window of one metric (packet loss in percent) for the network manager: the last
 * [windowSize] samples in the first commit's [MovingAverage], which judges only a full window.
 * Recording null (no sample, or a reset) empties the window, so a decision is always made on
 * samples taken since the last reset.
 */
class MetricTracker(windowSize: Int) {

    /**
     * Sized once at construction. With a window of 5, four samples still give null from latest and
     * false from both checks.
     */
    private val window = MovingAverage(windowSize)

    /** Adds [value] to the window, over its oldest sample once it is full; null empties it. */
    fun record(value: Int?) = window.add(value)

    /** The average of the full window; null until the window is full. */
    fun latest(): Int? = window.average()

    /** True when the window is full and its average is above [threshold]. */
    fun exceedsThreshold(threshold: Int): Boolean = window.isAbove(threshold)

    /** True when the window is full and its average is below [threshold]. */
    fun belowThreshold(threshold: Int): Boolean = window.isBelow(threshold)
}
