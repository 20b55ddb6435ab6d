package model

import android.net.Uri
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/**
 * Equality compares every field, including both Uris and timeMs.
 */
data class MeetingItem(
    val title: StringWrapper?,
    val time: StringWrapper,
    val buttonName: StringWrapper,
    val canJoin: Boolean,
    val meetingUrl: Uri,
    val detailsUrl: Uri,
    val timeMs: Long,
) {
    /** The meeting's start (epoch ms), which orders the widget's rows by day. */
    val startTime: Long get() = timeMs
}
