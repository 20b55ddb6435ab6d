/*
 * Holds the state of one meeting's details screen. load or loadFromLink picks the MeetingItem. The
 * formatter turns it, and later the interactor's loaded details, into a MeetingDetails, and almost
 * every exposed LiveData is derived from that one value. The recording and notes section states
 * each combine two streams mapped from it, and the click handlers read the current details to
 * decide whether to post a one-shot event. reload works only after a meeting has been set, and the
 * loading and error flags follow each request.
 */
package net.evvotec.anymeeting.calendar.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calendar.mapper.StatusFormatter
import app.calendar.model.HistoryMeetingQuery
import app.lazy.ConsumableValue
import calendar.ProfileInteractor2
import kotlinx.coroutines.launch
import livedata.MeetingNotesLiveData
import livedata.RecordingStateLiveData
import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo
import net.evvotec.anymeeting.calendar.domain.model.conference.MeetingItem
import net.evvotec.anymeeting.calendar.ui.model.LoadingStatus
import net.evvotec.anymeeting.calendar.ui.model.MeetingDetails
import net.evvotec.anymeeting.calendar.ui.model.VisibilityStatus
import net.evvotec.anymeeting.extensions.livedata.map
import net.evvotec.anymeeting.extensions.livedata.postEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import com.ascend.mobilemeetings.R
import state.MeetingDetailsState

/**
 * The meeting details screen's model, for a past or a planned meeting: loads the details (a past meeting's
 * attendees, recording and notes from the service; a planned one's from the calendar, or from the local cache when
 * opened by a link), and gives the sections' states, the lines to share, and the ways on to the attendee list, the
 * notes, the recording and joining.
 */
class MeetingDetailsViewModel(
    private val interactor: ProfileInteractor2,
    private val formatter: StatusFormatter,
) : ViewModel() {

    /**
     * Set only by load; reload and the early return in loadFromLink read it, so it marks that a
     * meeting has been chosen.
     */
    private var meeting: MeetingItem? = null
    /**
     * Null before any load, then the row-only form from load, then the form with loaded details
     * from reload.
     */
    private val details = MutableLiveData<MeetingDetails?>()
    private val loading = MutableLiveData(false)
    private val error = MutableLiveData<Boolean>(false)
    private val openAttendees = MutableLiveData<ConsumableValue<MeetingDetails>>()
    private val openNotes = MutableLiveData<ConsumableValue<String>>()
    private val openUrl = MutableLiveData<ConsumableValue<String>>()

    /**
     * Built from the primary visibility and the loading status, with NOT_EXIST while no details
     * exist; onRecordingClick checks the same two fields.
     */
    private val recordingState = RecordingStateLiveData(
        details.map { it?.primaryVisibility ?: VisibilityStatus.NOT_EXIST },
        details.map { it?.loadingStatus },
    )
    /**
     * Built from the secondary visibility and the note text, the same fields onNotesClick checks.
     */
    private val notesState = MeetingNotesLiveData(
        details.map { it?.secondaryVisibility ?: VisibilityStatus.NOT_EXIST },
        details.map { it?.note },
    )

    fun details(): LiveData<MeetingDetails?> = details
    fun loading(): LiveData<Boolean> = loading
    /** The details could not be loaded (retry with [reload]). */
    fun error(): LiveData<Boolean> = error
    fun title(): LiveData<StringWrapper?> = details.map { it?.title }
    /** Why the details are missing, or null while they are fine. */
    fun errorMessage(): LiveData<StringWrapper?> =
        error.map { if (it) StringResourceWrapper(R.string.meeting_details_loading_error) else null }
    /** The recording can be opened. */
    fun recordingAvailable(): LiveData<Boolean> = recordingState.map { it.isContentAvailable() }
    /** The notes can be opened. */
    fun notesAvailable(): LiveData<Boolean> = notesState.map { it.isContentAvailable() }
    /**
     * No details or no attendees give an empty list.
     */
    fun attendees(): LiveData<List<AttendeeInfo>> = details.map { it?.attendees.orEmpty().toList() }
    fun recordingState(): LiveData<MeetingDetailsState> = recordingState
    fun notesState(): LiveData<MeetingDetailsState> = notesState
    /** A planned meeting can be joined from its details. */
    fun joinVisible(): LiveData<Boolean> = details.map { it != null && !it.isHistory }
    fun openAttendees(): LiveData<ConsumableValue<MeetingDetails>> = openAttendees
    fun openNotes(): LiveData<ConsumableValue<String>> = openNotes
    /** A link to open: the recording, or the meeting to join. */
    fun openUrl(): LiveData<ConsumableValue<String>> = openUrl

    /** Shows [item]: what the row knows at once, then the loaded details. */
    fun load(item: MeetingItem) {
        meeting = item
        // The row's own data goes out at once, with null for the part not loaded yet, so the
        // screen fills before the request returns.
        details.value = formatter.toMeetingDetails(item, null)
        reload()
    }

    /**
     * Shows the meeting that a link or a calendar row names by its code: a planned one (with its calendar event id)
     * from the local cache of the calendar, a past one from the host's meeting history; a code that the history does
     * not hold is a planned meeting that the service's list gave without an event id, in the cache by its code.
     */
    fun loadFromLink(meetingCode: String, externalEventId: String?) {
        // Once a meeting is set, later calls do nothing, so the same link does not start a second
        // lookup.
        if (meeting != null) return
        loading.value = true
        viewModelScope.launch {
            // A failure in any of the lookups becomes null and so ends in the error state below.
            val found: MeetingItem? = runCatching {
                // With an event id, only the calendar cache is asked. Without one, the history is
                // searched for the last entry with that code, and the cache is asked by code with
                // an empty event id only when no entry matches.
                if (externalEventId != null) interactor.findScheduledMeeting(meetingCode, externalEventId)
                else interactor.getMeetingHistory(HistoryMeetingQuery(0, System.currentTimeMillis() + DAY_MS, Int.MAX_VALUE))
                    .lastOrNull { it.code == meetingCode } ?: interactor.findScheduledMeeting(meetingCode, "")
            }.getOrNull()
            // On success load takes over, and its reload keeps loading true until the details
            // arrive.
            if (found != null) load(found) else {
                loading.value = false
                error.value = true
            }
        }
    }

    fun reload() {
        // Nothing is loaded before load has set a meeting.
        val item = meeting ?: return
        loading.value = true
        // Cleared first, so a retry shows no stale error while it runs.
        error.value = false
        viewModelScope.launch {
            try {
                // Replaces the row-only details; on failure the earlier details stay shown next to
                // the error.
                details.value = formatter.toMeetingDetails(item, interactor.loadMeetingDetails(item))
            } catch (e: Exception) {
                error.value = true
            }
            // Reached after both success and failure, so loading always ends.
            loading.value = false
        }
    }

    /** The lines to share or copy: date and time, code or link, password. */
    fun shareLines(): List<StringWrapper> = formatter.toDetailWrappers(details.value)

    fun onAttendeesClick() {
        // Posts nothing before any details exist.
        details.value?.let { openAttendees.postEvent(it) }
    }

    fun onNotesClick() {
        val value = details.value ?: return
        // Both an AVAILABLE notes section and a non-null note are needed.
        if (value.secondaryVisibility == VisibilityStatus.AVAILABLE) value.note?.let { openNotes.postEvent(it) }
    }

    fun onRecordingClick() {
        val value = details.value ?: return
        // Opens only when the recording is AVAILABLE, its status is READY and it has content.
        if (value.primaryVisibility == VisibilityStatus.AVAILABLE && value.loadingStatus == LoadingStatus.READY) {
            value.content?.let { openUrl.postEvent(it) }
        }
    }

    fun onJoinClick() {
        // A past meeting, or one without a url, posts nothing, which matches joinVisible.
        details.value?.takeIf { !it.isHistory }?.url?.let { openUrl.postEvent(it) }
    }

    private companion object {
        /** The history is asked up to a day ahead, so a meeting that ended within the last second is in it. */
        const val DAY_MS = 24 * 3600_000L
    }
}
