/*
 * Concatenates the latest history and scheduled meeting lists into one list, with history first. A
 * change from either source merges both sources' current values. A source that has not emitted yet
 * counts as an empty list.
 */
package livedata

import app.observers.DispatchObserver
import app.observers.CallbackObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import net.evvotec.anymeeting.calendar.domain.model.conference.HistoryMeeting
import net.evvotec.anymeeting.calendar.domain.model.conference.MeetingItem
import net.evvotec.anymeeting.calendar.domain.model.conference.ScheduledMeeting

class MergedMeetingsLiveData(
    private val scheduledLiveData: LiveData<List<ScheduledMeeting>>,
    private val historyLiveData: LiveData<List<HistoryMeeting>>
) : MediatorLiveData<List<MeetingItem>>() {

    init {
        addSource(scheduledLiveData, CallbackObserver(this, 3))
        addSource(historyLiveData, DispatchObserver(this, 8))
    }

    private fun merge() {
        val history = historyLiveData.value ?: emptyList()
        val scheduled = scheduledLiveData.value ?: emptyList()
        // Posted, so several quick changes may deliver only the last merged list.
        postValue(history + scheduled)
    }

    companion object {
        @JvmStatic
        fun onScheduledChanged(liveData: MergedMeetingsLiveData) = liveData.merge()

        @JvmStatic
        fun onHistoryChanged(liveData: MergedMeetingsLiveData) = liveData.merge()
    }
}
