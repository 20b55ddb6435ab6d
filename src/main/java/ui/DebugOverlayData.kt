package ui

/**
 * Immutable debug overlay state; text may be null.
 */
data class DebugOverlayData(
    val isEnabled: Boolean,
    val isOpened: Boolean,
    val text: String?
) {
    /** Whether the statistics text is shown (the pager's name for [isOpened]). */
    val isExpanded: Boolean get() = isOpened

    /** The statistics text (the pager's name for [text]). */
    val stats: String? get() = text

    companion object {
        /** The same overlay, opened or closed. */
        @JvmStatic
        fun opened(data: DebugOverlayData, opened: Boolean): DebugOverlayData = data.copy(isOpened = opened)
    }
}
