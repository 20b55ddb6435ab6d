/*
 * Stores both bounds as given; nothing checks that first does not exceed last.
 */
package app.ranges

/**
 * Base of [CharRange]: the first and the last character of the range, both included.
 */
open class CharRangeBase(start: Char, endInclusive: Char) {
    val first: Char = start

    val last: Char = endInclusive
}
