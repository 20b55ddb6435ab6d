package net.evvotec.anymeeting.calendar.ui.model

/** Whether the user may see a past meeting's recording or notes: none exist, hidden from them, or available. */
enum class VisibilityStatus { NOT_EXIST, HIDDEN, AVAILABLE }

/** The status from the server's `recordingStatus` / `notesStatus` string; unknown or missing means none exist. */
fun VisibilityStatus(value: String?): VisibilityStatus =
    VisibilityStatus.values().firstOrNull { it.name.replace("_", "").equals(value?.replace("_", ""), ignoreCase = true) }
        ?: VisibilityStatus.NOT_EXIST
