/*
 * Gson maps the scheduled-meetings JSON onto these classes by their SerializedName keys, nesting
 * the status, organizer and attendee objects. Every field is nullable, so a key missing from the
 * response leaves null and the mapper must handle it. A property can be renamed safely as long as
 * its SerializedName stays the same.
 */
package app.meeting.data

import com.google.gson.annotations.SerializedName

/**
 * A scheduled meeting as `GET /api/host/meetings/scheduled` sends it; [app.meeting.mapping.MeetingMapper] turns it
 * into the app's ScheduledMeeting.
 */
data class ScheduledMeetingData(
    @SerializedName("title") val title: String?,
    @SerializedName("startTime") val startTime: String?,
    @SerializedName("endTime") val endTime: String?,
    @SerializedName("meetingLink") val meetingLink: String?,
    @SerializedName("externalType") val externalType: String?,
    @SerializedName("isOwner") val isOwner: Boolean?,
    @SerializedName("meetingCode") val meetingCode: String?,
    @SerializedName("statusInfo") val statusInfo: StatusInfo?,
    @SerializedName("nameInfo") val nameInfo: MeetingNameInfo?,
    @SerializedName("attendees") val attendees: List<Attendee>?,
) {
    /** The meeting's state on the service (Active, NotStarted, ...), its name (the meeting code) and conference type. */
    data class StatusInfo(
        @SerializedName("state") val state: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("conferenceType") val conferenceType: String?,
    )

    /**
     * One invited person from the response's attendees array; either field may be null.
     */
    data class Attendee(
        @SerializedName("email") val email: String?,
        @SerializedName("displayName") val displayName: String?,
    )
}
