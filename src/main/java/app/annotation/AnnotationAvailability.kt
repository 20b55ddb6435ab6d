package app.annotation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.ellanix.EllaNixState
import app.meeting.viewstate.ForwardingObserver
import net.evvotec.anymeeting.meeting.ui.features.e2e.host.EndToEndHostObserver

/**
 * Combines the draw and annotation flags into a single readiness value.
 * Turns annotation on at the meeting each time the value turns ready.
 */
class AnnotationAvailability(
    drawEnabledData: LiveData<Boolean>,
    annotationSupportedData: LiveData<Boolean>,
    drawSuspendedData: LiveData<Boolean>,
    data: LiveData<Boolean>,
    private val controller: EllaNixState
) : MediatorLiveData<Boolean>() {
    private var drawEnabled: Boolean = false
    private var drawSuspended: Boolean = false
    private var annotationSupported: Boolean
    private var dataAvailable: Boolean = false

    private fun recompute() {
        val isReady =
            (drawEnabled && annotationSupported && !drawSuspended && dataAvailable)
        // value is null before the first recompute, so the first ready result also counts as a
        // change. Annotation is turned on only on a false-or-null to true transition, not on repeated
        // true updates.
        if (isReady && isReady != value) {
            controller.setAnnotationEnabled(true)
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
        addSource(data, ForwardingObserver(this, 9))
        addSource(annotationSupportedData, EndToEndHostObserver(this, 13))
    }

    companion object {
        @JvmStatic
        fun onDataUpdated(target: AnnotationAvailability, value: Boolean?) {
            target.dataAvailable = value == true
            target.recompute()
        }

        @JvmStatic
        fun onAnnotationSupportedUpdated(target: AnnotationAvailability, value: Boolean?) {
            target.annotationSupported = value == true
            target.recompute()
        }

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
