/*
 * Stored by ordinal, so reordering these constants changes what saved results read back as.
 */
package net.evvotec.anymeeting.common.ui

/**
 * What closed a dialog or which of its buttons was pressed. Dialog results store it by ordinal
 * under "dialog_action".
 */
enum class DialogActionType {
    DISMISS,
    POSITIVE,
    NEGATIVE,
    NEUTRAL,
}
