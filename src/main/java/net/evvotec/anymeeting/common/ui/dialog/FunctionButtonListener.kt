/*
 * Adapts a Kotlin function to DialogInterface.OnClickListener, so a dialog builder can take a
 * lambda for its buttons or list items; the type argument is accepted and then dropped.
 */
package net.evvotec.anymeeting.common.ui.dialog

import android.content.DialogInterface

/**
 * A dialog button or list item click listener that hands the click to a function.
 *
 * @param function called with the dialog and the clicked button or item
 * @param type the number the decompiled lambda class gave this use; it does not change the call
 */
class FunctionButtonListener(
    private val function: (DialogInterface, Int) -> Unit,
    @Suppress("UNUSED_PARAMETER") type: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        function(dialog, which)
    }
}
