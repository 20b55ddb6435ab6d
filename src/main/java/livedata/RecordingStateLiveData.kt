/*
 * Builds the recording section's display state from a visibility status and a loading status. One
 * MeetingDetailsState is created at construction and mutated in place on each change. Each
 * companion function pairs the changed input with the other source's current value.
 */
package livedata

import app.observers.CallbackObserver
import net.evvotec.anymeeting.calendar.ui.fragment.details.ChangeObserverRouter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.calendar.ui.model.LoadingStatus
import net.evvotec.anymeeting.calendar.ui.model.VisibilityStatus
import net.evvotec.anymeeting.extensions.ui.resources.EmptyStringWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import state.MeetingDetailsState

class RecordingStateLiveData(
    private val visibilityLiveData: LiveData<VisibilityStatus>,
    private val loadingLiveData: LiveData<LoadingStatus?>,
): MediatorLiveData<MeetingDetailsState>() {

    init {
        value = MeetingDetailsState()
        addSource(visibilityLiveData, ChangeObserverRouter(this, 7))
        addSource(loadingLiveData, CallbackObserver(this, 5))
    }

    private fun updateState(visibilityStatus: VisibilityStatus?, loadingStatus: LoadingStatus?) {
        value = value?.apply {
            setVisible(visibilityStatus != VisibilityStatus.NOT_EXIST)
            setContentAvailable(visibilityStatus == VisibilityStatus.AVAILABLE)
            // The message shows in two cases: content available but still loading (loading text),
            // or access hidden once loading is ready (no-access text). Hidden while loading
            // selects the no-access text below but leaves it invisible.
            setMessageVisible(
                (visibilityStatus == VisibilityStatus.AVAILABLE && loadingStatus == LoadingStatus.LOADING)
                        || (loadingStatus == LoadingStatus.READY && visibilityStatus == VisibilityStatus.HIDDEN)
            )

            setMessage(
                when {
                    // Hidden is checked first, so it wins over loading when both hold.
                    visibilityStatus == VisibilityStatus.HIDDEN ->
                        StringResourceWrapper(R.string.meeting_detais_recording_no_access)
                    loadingStatus == LoadingStatus.LOADING ->
                        StringResourceWrapper(R.string.meeting_details_recording_loading)
                    else -> EmptyStringWrapper()
                }
            )
            // Passed through as it is, including null before the loading source has emitted.
            setLoadingStatus(loadingStatus)
        }
    }

    companion object {
        @JvmStatic
        fun onVisibilityChanged(liveData: RecordingStateLiveData, visibilityStatus: VisibilityStatus?) =
            liveData.updateState(visibilityStatus, liveData.loadingLiveData.value)

        @JvmStatic
        fun onLoadingChanged(liveData: RecordingStateLiveData, loadingStatus: LoadingStatus) =
            liveData.updateState(liveData.visibilityLiveData.value, loadingStatus)
    }
}
