package net.evvotec.anymeeting.meeting.ui.features.pager.livedata

import analytics.MediaStats
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper
import ui.DebugOverlayData

/**
 * Turns each media statistics sample into the debug overlay's text (off the main thread) and
 * posts it, keeping the overlay's enabled and opened state.
 */
class PagerStatsObserver(
    private val scope: CoroutineScope,
    private val target: MediatorLiveData<DebugOverlayData?>,
    private val conferenceDataMapper: ConferenceDataMapper
) : Observer<MediaStats?> {

    override fun onChanged(value: MediaStats?) {
        val stats = value ?: return
        scope.launch(Dispatchers.Default) {
            val text = conferenceDataMapper.mapStats(stats)
            val current = target.value ?: DebugOverlayData(true, false, null)
            target.postValue(current.copy(text = text))
        }
    }
}
