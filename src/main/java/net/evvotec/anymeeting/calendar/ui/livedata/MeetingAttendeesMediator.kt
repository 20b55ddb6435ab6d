/*
 * Combines the attendee collection and the search text into one filtered, sorted list. Both
 * sources are added in init. onSearchChanged and onSourceChanged both just call update, so a
 * change in either one rebuilds the whole list from the current values of both.
 */
package net.evvotec.anymeeting.calendar.ui.livedata

import app.observers.DispatchObserver
import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo

/**
 * A meeting's attendees as the attendee screen lists them: the host first, then by name, and with a search text
 * only those whose name or e-mail contains it (case-insensitive).
 */
class MeetingAttendeesMediator(
    private val attendees: LiveData<Collection<AttendeeInfo>>,
    private val search: LiveData<String?>,
) : MediatorLiveData<List<AttendeeInfo>>() {

    init {
        addSource(attendees, DispatchObserver(this, 7))
        addSource(search, ChangeObserverRouter(this, 6))
    }

    private fun update() {
        // The search is trimmed first, so " ann " matches "Anna"; null or blank text keeps
        // everyone.
        val text = search.value?.trim().orEmpty()
        // Hosts sort first, because false orders before true. The rest sort by lowercased name, or
        // by e-mail when there is no name: host Zoe, then amy@x (e-mail only), then Bob. An
        // attendee with neither sorts as empty, ahead of the others.
        value = attendees.value.orEmpty()
            .filter { text.isEmpty() || it.name.orEmpty().contains(text, true) || it.email.orEmpty().contains(text, true) }
            .sortedWith(compareBy<AttendeeInfo> { !it.isHost }.thenBy { (it.name ?: it.email).orEmpty().lowercase() })
    }

    companion object {
        @JvmStatic
        fun onSearchChanged(mediator: MeetingAttendeesMediator) = mediator.update()

        @JvmStatic
        fun onSourceChanged(mediator: MeetingAttendeesMediator) = mediator.update()
    }
}
