/*
 * Changes the recording option's visibility, on-state and enablement in place from four
 * independent inputs.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.media.model

import app.options.MediaOption
import attendee.RecordingStatus

/**
 * Applies the recording state to the recording option: shown only to users who may record; on
 * while a recording runs; not usable while a start request is still pending.
 */
class RecordingStateUpdate(
    private val canRecording: Boolean,
    private val isActiveRecording: Boolean,
    private val recordingStatus: RecordingStatus,
    private val isStartRecording: Boolean
) : (MediaOption) -> Unit {
    override fun invoke(option: MediaOption) {
        option.isVisible = canRecording
        // Either input is enough to show it on: isActiveRecording false with the status RECORDING
        // still gives true.
        option.isTurnedOn = isActiveRecording || recordingStatus == RecordingStatus.RECORDING
        option.isEnabled = !isStartRecording
    }
}
