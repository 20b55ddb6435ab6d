/*
 * Orders attendees with compareValuesBy, which compares the keys in turn and uses a later key only
 * on a tie.
 */
package comparators

import attendee.list.AttendeeItem

/**
 * Order of the attendee list below the raised hands: the user first, then the hosts, then everyone
 * by name (ignoring case). Nothing in the app states the order beyond the comparator's use; this is
 * the plain one.
 */
object AttendeeItemComparator : Comparator<AttendeeItem> {
    /**
     * The boolean keys are negated because false sorts before true: the current user maps to false
     * and comes first, and hosts come before non-hosts the same way.
     */
    override fun compare(first: AttendeeItem, second: AttendeeItem): Int = compareValuesBy(
        first,
        second,
        { !it.isCurrentUser },
        { !it.isHost },
        { it.name.lowercase() }
    )
}
