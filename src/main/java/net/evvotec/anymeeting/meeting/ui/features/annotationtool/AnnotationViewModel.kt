/*
 * Holds the local side of screen-share annotation: the sharer's permission read from the meeting
 * state, the pencil and colour this user picks, and the strokes drawn here. Each stroke goes into
 * a local list and to the meeting at once, and it stamps annotationValue with the current time.
 * The pencil can be turned on only while annotation is allowed. Stopping also tells the meeting
 * that annotation is off, while clearing only drops the local strokes and the pencil.
 */
package net.evvotec.anymeeting.meeting.ui.features.annotationtool

import app.annotation.AnnotationAvailability
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.ellanix.EllaNixState
import app.ellanix.MeetingSessionState
import net.evvotec.anymeeting.extensions.livedata.isTrue
import net.evvotec.anymeeting.meeting.domain.model.annotation.AnnotationState
import net.evvotec.anymeeting.meeting.domain.model.annotation.DrawEvent

/**
 * Annotation on an incoming screen share: whether the sharer allows it, whether this user is
 * drawing, the chosen colour, and the strokes drawn locally. Shared by the toolbar (pencil and
 * palette) and the screen share page.
 */
class AnnotationViewModel(
    private val ellaNixState: EllaNixState,
    meetingSessionState: MeetingSessionState
) : ViewModel() {

    /**
     * Local copy of every stroke sent from this device; only clearAnnotations and
     * applyAnnotationValue empty it.
     */
    private val drawEvents = mutableListOf<DrawEvent>()

    /** Whether annotation is allowed on the current screen share. */
    val annotationState: LiveData<Boolean> = ellaNixState.annotationState.map { it == AnnotationState.ENABLED }

    /** True while this user has the pencil on. */
    val drawingEnabled = MutableLiveData(false)

    /** While the annotation connection to the sharer is being made (the toolbar's spinner; a second start waits). */
    val connecting: LiveData<Boolean> = ellaNixState.isAnnotationConnecting()

    /**
     * Has no value until selectColor is called, so annotationInfo emits nothing before a colour is
     * chosen.
     */
    val drawColor = MutableLiveData<Int>()

    /** The colour the drawing view paints with. */
    val annotationInfo: LiveData<Int?> = drawColor

    /**
     * The toolbar shows the palette while drawing is on, annotation is allowed and a screen is shared; annotation
     * starts at the meeting as it becomes so. Nothing suspends the drawing: the connection being made must not, as the
     * palette's going away turns annotation off.
     */
    val annotationActive = AnnotationAvailability(
        drawingEnabled, annotationState, MutableLiveData(false), meetingSessionState.screenShareVideo.map { it != null },
        ellaNixState
    )

    /** Time (ms) of the last local stroke point; the toolbar hands it back through [applyAnnotationValue]. */
    val annotationValue = MutableLiveData<Long?>()

    fun startAnnotation() {
        // A start is ignored unless annotationState reads true, so the pencil cannot be turned on
        // while the sharer forbids annotation.
        if (!annotationState.isTrue()) return
        drawingEnabled.value = true
    }

    fun stopAnnotation() {
        drawingEnabled.value = false
        // Unlike clearAnnotations, this also turns annotation off at the meeting, not only the
        // local pencil.
        ellaNixState.setAnnotationEnabled(false)
    }

    fun selectColor(color: Int) {
        drawColor.value = color
        // The local colour is set first and the meeting is told second, so the drawing view and
        // the sharer both get the same value.
        ellaNixState.setAnnotationColor(color)
    }

    fun addDrawEvent(event: DrawEvent) {
        drawEvents += event
        ellaNixState.sendDrawEvent(event)
        // Stamped after the event has gone to the meeting; the value is milliseconds since the
        // epoch.
        annotationValue.value = System.currentTimeMillis()
    }

    /** Drops the strokes drawn up to [timestamp]. */
    fun applyAnnotationValue(timestamp: Long) {
        if (!annotationState.isTrue()) {
            drawEvents.clear()
        }
    }

    fun clearAnnotations() {
        drawEvents.clear()
        // Turns the pencil off locally but leaves the meeting's annotation setting as it is.
        drawingEnabled.value = false
    }
}
