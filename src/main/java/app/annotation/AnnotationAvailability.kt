package app.annotation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.ellanix.MeetingSessionState

/**
 * Combines the draw and annotation flags into a single readiness value.
 * Notifies the controller each time the value turns ready.
 */
class AnnotationAvailability(
    drawEnabledData: LiveData<Boolean>,
    annotationSupportedData: LiveData<Boolean>,
    drawSuspendedData: LiveData<Boolean>,
    data: LiveData<Boolean>,
    private val controller: MeetingSessionState
) : MediatorLiveData<Boolean>() {
    private var drawEnabled: Boolean = false
    private var drawSuspended: Boolean = false
    private var annotationSupported: Boolean
    private var dataAvailable: Boolean = false

    private fun recompute() {
        val isReady =
            (drawEnabled && annotationSupported && !drawSuspended && dataAvailable)
        // value is null before the first recompute, so the first ready result also counts as a
        // change. startMeeting fires only on a false-or-null to true transition, not on repeated
        // true updates.
        if (isReady && isReady != value) {
            controller.startMeeting()
        }
        // Assigned every time, so observers also get repeated values.
        value = isReady
    }

    init {
        // Starts true, unlike the other flags, so readiness does not wait on an
        // annotation-supported update; a later false still blocks it.
        annotationSupported = true

        // MediatorLiveData only observes sources while it is active, so these updates arrive only
        // while it has observers.
        addSource(drawEnabledData, BooleanDispatcher(this, 1))
        addSource(drawSuspendedData, BooleanDispatcher(this, 0))
        addSource(data, Observer(::onDataUpdated))
        addSource(annotationSupportedData, Observer(::onAnnotationSupportedUpdated))
    }

    private fun onDataUpdated(value: Boolean) {
        dataAvailable = value
        recompute()
    }

    private fun onAnnotationSupportedUpdated(value: Boolean) {
        annotationSupported = value
        recompute()
    }

    companion object {
        @JvmStatic
        fun onDrawEnabledUpdated(target: AnnotationAvailability, value: Boolean) {
            target.drawEnabled = value
            target.recompute()
        }

        @JvmStatic
        fun onDrawSuspendedUpdated(target: AnnotationAvailability, value: Boolean) {
            target.drawSuspended = value
            target.recompute()
        }
    }
}
