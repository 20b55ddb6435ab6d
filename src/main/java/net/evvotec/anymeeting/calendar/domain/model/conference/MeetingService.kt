package net.evvotec.anymeeting.calendar.domain.model.conference

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The conferencing service a calendar meeting runs on (Zoom, Teams, ...): its display name and its icon.
 */
data class MeetingService(@StringRes val nameRes: Int, @DrawableRes val iconResId: Int)
