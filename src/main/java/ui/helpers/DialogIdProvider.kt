/*
 * The return type allows a null id.
 */
package ui.helpers

/**
 * A dialog that names itself: its id tags the dialog when shown and comes back with its results.
 */
interface DialogIdProvider {
    fun getDialogId(): String?
}
