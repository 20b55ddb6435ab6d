package db

import com.google.gson.annotations.SerializedName

/**
 * A meeting's public details as the REST API returns them (`/api/meetings/{code}/detail`, `shortcutURL`): its
 * status (2 active, 3 completed, 4 archived), lock and start state, where to connect, and what joining needs.
 * Only the fields the join flow reads (zenrivex/MeetingInfoMapper, into MeetingJoinInfo).
 */
data class MeetingDetail(
    @SerializedName("meetingCode") val meetingCode: String,
    @SerializedName("statusCode") val statusCode: Int = 0,
    @SerializedName("isLocked") val isLocked: Boolean = false,
    @SerializedName("isStarted") val isStarted: Boolean = false,
    @SerializedName("meetingServerUrl") val meetingServerUrl: String? = null,
    @SerializedName("attendeeLoginUrl") val attendeeLoginUrl: String? = null,
    @SerializedName("attendeePin") val attendeePin: String? = null,
    @SerializedName("hostDisplayName") val hostDisplayName: String? = null,
    @SerializedName("isSfuMeeting") val isSfuMeeting: Boolean = false,
    @SerializedName("meetingType") val meetingType: Int = 0,
    @SerializedName("isAllowJoinBeforeHost") val isAllowJoinBeforeHost: Boolean = false,
    @SerializedName("isRequiresPassword") val isRequiresPassword: Boolean = false,
    @SerializedName("hasPassword") val hasPassword: Boolean? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("phoneNumberFree") val phoneNumberFree: String? = null,
    @SerializedName("phoneNumberToll") val phoneNumberToll: String? = null,
    @SerializedName("presenterPIN") val presenterPin: String? = null,
    @SerializedName("allowJoinRequests") val allowJoinRequests: Boolean = false
)
