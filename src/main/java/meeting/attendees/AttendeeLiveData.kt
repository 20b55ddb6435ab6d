/*
 * Publishes connected attendees, except the current user, as list items narrowed by a name filter.
 * updateAttendees maps the attendees and caches the result in items, and setFilter changes filter.
 * Both end in applyFilter, so the value follows the latest list and the latest filter, and a
 * filter change does not remap anything.
 */
package meeting.attendees

import net.evvotec.anymeeting.join.ui.lobby.LobbyMultiObserver
import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import attendee.list.AttendeeItem
import net.evvotec.anymeeting.extensions.livedata.debounce
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper

class AttendeeLiveData(
    mapper: ConferenceDataMapper,
    allAttendees: LiveData<Collection<Attendee>>,
    data: LiveData<String>
) : MediatorLiveData<List<AttendeeItem>>() {
    private var filter: String = ""
    private var items = emptyList<AttendeeItem>()

    init {
        addSource(allAttendees, LobbyMultiObserver(this, mapper, 2))
        addSource(data.debounce(200), ChangeObserverRouter(this, 20))
    }

    fun setFilter(filter: String) {
        this.filter = filter
        applyFilter()
    }

    fun updateAttendees(
        mapper: ConferenceDataMapper,
        attendee: Collection<Attendee>
    ) {
        // Any other entry with the current user's id is dropped too. For A (current, id 1), B (id
        // 1) and C (id 2), only C stays.
        val currentUserId = attendee.find { it.isCurrentUser }?.id
        // distinctBy keeps the first attendee for each id, and attendees the mapper returns null
        // for are skipped.
        items = attendee
            .filter { it.isConnected && !it.isCurrentUser && currentUserId != it.id }
            .distinctBy { it.id }
            .mapNotNull { attendee -> mapper.mapAttendee(attendee) }
        applyFilter()
    }

    private fun applyFilter() {
        // Matching is case-sensitive: the filter "Al" keeps "Alice" but not "alice", and an empty
        // filter keeps every item. postValue lets any thread call this.
        postValue(items.filter { it.name.contains(filter) })
    }

    companion object {
        /** A new search text; null counts as empty (every item kept). */
        @JvmStatic
        fun setFilter(target: AttendeeLiveData, filter: String?) {
            target.setFilter(filter.orEmpty())
        }

        /** A new attendee list from the meeting; null counts as empty. */
        @JvmStatic
        fun updateAttendees(target: AttendeeLiveData, mapper: ConferenceDataMapper, attendees: Collection<Attendee>?) {
            target.updateAttendees(mapper, attendees.orEmpty())
        }
    }
}
