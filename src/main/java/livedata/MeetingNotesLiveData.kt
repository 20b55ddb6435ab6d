/*
 * Builds the notes section's display state from a visibility status and the notes text. One
 * MeetingDetailsState instance, created at construction, is mutated and reassigned on each change,
 * so observers are notified with that same object. Each companion function takes the changed input
 * and reads the other input's current value straight from its source.
 */
package livedata

import app.observers.DispatchObserver
import app.observers.CallbackObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.calendar.ui.model.LoadingStatus
import net.evvotec.anymeeting.calendar.ui.model.VisibilityStatus
import net.evvotec.anymeeting.extensions.ui.resources.EmptyStringWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringObjectWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import state.MeetingDetailsState

class MeetingNotesLiveData(
    private val visibilityLiveData: LiveData<VisibilityStatus>,
    private val notesLiveData: LiveData<String?>,
) : MediatorLiveData<MeetingDetailsState>() {

    init {
        value = MeetingDetailsState()
        addSource(visibilityLiveData, CallbackObserver(this, 4))
        addSource(notesLiveData, DispatchObserver(this, 9))
    }

    private fun updateState(visibilityStatus: VisibilityStatus?, notes: String?) {
        // apply runs only on a non-null value, and init sets one before any source is added.
        value = value?.apply {
            // A null visibility, before its source has emitted, counts as visible but without
            // content or message.
            setVisible(visibilityStatus != VisibilityStatus.NOT_EXIST)
            // Null notes become an empty string, so the text is never null.
            setText(StringObjectWrapper(notes.orEmpty()))
            setContentAvailable(visibilityStatus == VisibilityStatus.AVAILABLE)

            setMessage(
                when {
                    visibilityStatus == VisibilityStatus.HIDDEN ->
                        StringResourceWrapper(R.string.meeting_details_notes_no_access)

                    else -> EmptyStringWrapper()
                }
            )

            setMessageVisible(visibilityStatus == VisibilityStatus.HIDDEN)
            // Notes have no loading phase here, so each update marks the section ready.
            setLoadingStatus(LoadingStatus.READY)
        }
    }

    companion object {
        @JvmStatic
        fun onVisibilityChanged(liveData: MeetingNotesLiveData, visibilityStatus: VisibilityStatus) =
            liveData.updateState(visibilityStatus, liveData.notesLiveData.value)

        @JvmStatic
        fun onNotesChanged(liveData: MeetingNotesLiveData, notes: String?) =
            liveData.updateState(liveData.visibilityLiveData.value, notes)
    }
}
