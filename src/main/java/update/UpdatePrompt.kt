/*
 * Shows a blocking update dialog and listens for its result through the fragment result API,
 * matched by the dialog's id.
 */
package update

import androidx.fragment.app.FragmentActivity
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.common.ui.DialogActionType
import net.evvotec.anymeeting.common.ui.dialog.AlertDialogFragment
import net.evvotec.anymeeting.extensions.android.openPlayStoreListing
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper

/**
 * The prompt shown when the service requires a newer version of the app (the mandatory-update check): it cannot be
 * dismissed, and its button opens the app's store page.
 */
fun FragmentActivity.showUpdatePrompt() {
    // Registered before the dialog is shown and bound to this activity's lifecycle. A later call
    // with the same "app_dialog" key replaces this listener. Only a positive action from this
    // dialog's tag opens the store.
    supportFragmentManager.setFragmentResultListener("app_dialog", this) { _, result ->
        if (result.getString("dialog_tag") == UPDATE_PROMPT_ID && result.getInt("dialog_action") == DialogActionType.POSITIVE.ordinal) {
            openPlayStoreListing(packageName, null)
        }
    }
    // isCancelable = false blocks both the back key and taps outside the dialog, so the button is
    // the only way on.
    AlertDialogFragment.newInstance(
        this,
        id = UPDATE_PROMPT_ID,
        title = StringResourceWrapper(R.string.update_required_title),
        message = StringResourceWrapper(R.string.update_required_message),
        acceptButton = StringResourceWrapper(R.string.update_required_button),
    ).apply { isCancelable = false }.show(supportFragmentManager, UPDATE_PROMPT_ID)
}

/**
 * One id serves both as the fragment tag and as the tag checked in the result.
 */
private const val UPDATE_PROMPT_ID = "update_required"
