package net.evvotec.anymeeting.calendar.ui.model

import java.io.Serializable
import net.evvotec.anymeeting.calendar.domain.model.conference.AttendeeInfo
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper

/**
 * What the details screen shows of one meeting, past ([isHistory]) or planned; passed between the details screens
 * as a navigation argument.
 */
data class MeetingDetails(
    val isHistory: Boolean,
    val url: String?,
    val code: String?,
    val password: String? = null,
    val title: StringWrapper?,
    val startTime: Long,
    val duration: Long,
    val attendeesCount: Int,
    val attendees: Set<AttendeeInfo>,
    val content: String? = null,
    val note: String? = null,
    val primaryVisibility: VisibilityStatus,
    val secondaryVisibility: VisibilityStatus,
    val loadingStatus: LoadingStatus = LoadingStatus.READY,
) : Serializable
