/*
 * Lets a dialog fragment receive the results of dialogs it shows as children, split into positive
 * and negative callbacks by the action's ordinal.
 */
package net.evvotec.anymeeting.meeting.ui.features.common.widgets

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import net.evvotec.anymeeting.common.ui.DialogActionType

/**
 * A dialog screen with the dialog-result plumbing of BaseFragment: results of dialogs it shows (by their
 * `dialog_tag`) arrive in [onDialogPositiveButton] / [onDialogNegativeButton].
 */
open class BaseDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the child fragment manager with this fragment as lifecycle owner, so
        // results are delivered only while it is started and only for its child dialogs.
        childFragmentManager.setFragmentResultListener(DIALOG_RESULT, this) { _, result ->
            val id = result.getString("dialog_tag").orEmpty()
            // A missing action reads as -1 and matches neither branch, so that result is dropped;
            // a missing tag gives an empty id.
            when (result.getInt("dialog_action", -1)) {
                DialogActionType.POSITIVE.ordinal -> onDialogPositiveButton(id, result)
                DialogActionType.NEGATIVE.ordinal -> onDialogNegativeButton(id, result)
            }
        }
    }

    open fun onDialogPositiveButton(id: String, data: Bundle) = Unit

    open fun onDialogNegativeButton(id: String, data: Bundle) = Unit

    private companion object {
        const val DIALOG_RESULT = "app_dialog"
    }
}
