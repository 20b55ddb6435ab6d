package app.meeting.data

import com.google.gson.annotations.SerializedName

/**
 * A past meeting as `GET /api/v1/host/meetings/history` sends it; [name] is the meeting code.
 */
data class HistoryMeetingData(
    @SerializedName("name") val name: String?,
    @SerializedName("timestamp") val timestamp: String?,
    @SerializedName("endTimestamp") val endTimestamp: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("isOwner") val isOwner: Boolean?,
    @SerializedName("nameInfo") val nameInfo: MeetingNameInfo?,
    @SerializedName("attendeeCount") val attendeeCount: Int?,
    @SerializedName("isRecorded") val isRecorded: Boolean?,
    @SerializedName("isLocked") val isLocked: Boolean?,
    @SerializedName("isSecure") val isSecure: Boolean?,
    @SerializedName("isPinned") val isPinned: Boolean?,
)
