package net.evvotec.anymeeting.meeting.ui.features.recording

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.ascend.mobilemeetings.R
import dialog.DialogBuilder
import net.evvotec.anymeeting.common.ui.DialogActionType
import net.evvotec.anymeeting.common.ui.dialog.setDialogResult

/**
 * Asks the host to confirm starting the meeting's recording. "Start" reports the positive result
 * of [DIALOG_ID] to the screen that showed it (MediaOptionsFragment, whose view model then starts
 * the recording); cancel just closes.
 */
class StartRecordingDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        DialogBuilder(requireContext(), R.style.AppDialogBase)
            .withTitle(getString(R.string.dialog_start_recording_title))
            .withMessage(getString(R.string.dialog_start_recording_message))
            .withPositiveButton(getString(R.string.button_start_recording)) { _, _ -> handleClick(this) }
            .withNegativeButton(getString(R.string.label_cancel), null)
            .create()

    companion object {
        const val DIALOG_ID = "dialog_start_recording"

        /** "Start": reports the confirmation and closes. */
        @JvmStatic
        fun handleClick(fragment: StartRecordingDialogFragment) {
            fragment.setDialogResult(DIALOG_ID, DialogActionType.POSITIVE) {}
            fragment.dismissAllowingStateLoss()
        }
    }
}
