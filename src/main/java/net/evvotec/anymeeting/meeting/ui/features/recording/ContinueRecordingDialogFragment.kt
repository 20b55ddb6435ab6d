package net.evvotec.anymeeting.meeting.ui.features.recording

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ascend.mobilemeetings.R
import dialog.DialogBuilder
import net.evvotec.anymeeting.common.ui.DialogActionType
import net.evvotec.anymeeting.common.ui.dialog.setDialogResult

/**
 * Shown while the meeting is being recorded and the host taps recording: continue the recording
 * ([CONTINUE_ID]) or stop it ([STOP_ID]). The choice goes as a positive dialog result to the screen
 * that showed it (MediaOptionsFragment, whose view model continues or stops the recording).
 */
class ContinueRecordingDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        DialogBuilder(requireContext(), R.style.AppDialogBase)
            .withTitle(getString(R.string.dialog_continue_recording_title))
            .withMessage(getString(R.string.dialog_continue_recording_message))
            .withPositiveButton(getString(R.string.button_continue_recording)) { _, _ -> handleClick(this) }
            .withNegativeButton(getString(R.string.button_stop_recording)) { _, _ -> handleSecondaryClick(this) }
            .create()

    companion object {
        const val CONTINUE_ID = "dialog_continue_recording"
        const val STOP_ID = "dialog_stop_recording_confirmation"

        /** "Continue recording". */
        @JvmStatic
        fun handleClick(fragment: ContinueRecordingDialogFragment) {
            fragment.setDialogResult(CONTINUE_ID, DialogActionType.POSITIVE) {}
            fragment.dismissAllowingStateLoss()
        }

        /** "Stop recording". */
        @JvmStatic
        fun handleSecondaryClick(fragment: ContinueRecordingDialogFragment) {
            fragment.setDialogResult(STOP_ID, DialogActionType.POSITIVE) {}
            fragment.dismissAllowingStateLoss()
        }
    }
}
