/*
 * Holds the attendee screen's state. load seeds the list and the count from the MeetingDetails it
 * is given, then fetches the full list with reload. The raw list and the search text feed
 * MeetingAttendeesMediator, which gives the filtered, sorted view, while the count stays the
 * unfiltered total. reload runs in viewModelScope, sets loading around the fetch and sets failed
 * when it throws.
 */
package net.evvotec.anymeeting.calendar.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import calendar.ProfileInteractor2
import kotlinx.coroutines.launch
import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo
import net.evvotec.anymeeting.calendar.ui.livedata.MeetingAttendeesMediator
import net.evvotec.anymeeting.calendar.ui.model.MeetingDetails

/**
 * The attendee list of one meeting (the `arg_details` of the details screen): loads the full list (a past meeting's
 * from the service, a planned one's from its invitation), and filters it by the search text.
 */
class MeetingAttendeesViewModel(private val interactor: ProfileInteractor2) : ViewModel() {

    private val all = MutableLiveData<Collection<AttendeeInfo>>()
    private val search = MutableLiveData<String?>(null)
    private val loading = MutableLiveData(false)
    private val count = MutableLiveData<Int>()
    private val failed = MutableLiveData(false)
    private val attendees = MeetingAttendeesMediator(all, search)
    private var details: MeetingDetails? = null

    /** The attendees shown, filtered by the search text. */
    fun attendees(): LiveData<List<AttendeeInfo>> = attendees
    fun loading(): LiveData<Boolean> = loading
    /** How many took part (or are invited), whatever the search. */
    fun attendeeCount(): LiveData<Int> = count
    /** The list could not be loaded (retry with [reload]). */
    fun failed(): LiveData<Boolean> = failed
    fun searchText(): LiveData<String?> = search

    fun load(meetingDetails: MeetingDetails) {
        // With the same details and a list already present, nothing reloads, for example when the
        // view is rebuilt. MeetingDetails is a data class, so equal content counts as the same.
        if (details == meetingDetails && all.value != null) return
        details = meetingDetails
        // What the details already hold shows at once; the full list replaces it.
        all.value = meetingDetails.attendees
        // For example, attendeesCount 12 with 3 attendees in the details shows 12 until the full
        // list arrives.
        count.value = maxOf(meetingDetails.attendeesCount, meetingDetails.attendees.size)
        reload()
    }

    fun reload() {
        // Without details there is nothing to fetch, and loading stays as it was.
        val meeting = details ?: return
        loading.value = true
        viewModelScope.launch {
            try {
                val list = interactor.getAttendees(meeting)
                // On success the count becomes the fetched size, which can be lower than the
                // seeded count.
                all.value = list
                count.value = list.size
                failed.value = false
            } catch (e: Exception) {
                // On failure the seeded list and count stay on screen; the exception itself is not
                // kept.
                failed.value = true
            }
            // Set after both outcomes, so loading ends either way.
            loading.value = false
        }
    }

    fun search(text: String?) {
        search.value = text
    }
}
