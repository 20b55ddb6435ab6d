package net.evvotec.anymeeting.meeting.ui.model

import analytics.MediaStats
import android.app.PictureInPictureParams
import android.content.Context
import android.util.Rational
import app.attendee.model.InvitedAttendee
import attendee.list.AttendeeItem
import com.ascend.mobilemeetings.R
import janus.settings.MeetingSecuritySettings
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.meeting.domain.exceptions.RequestError
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee
import app.meeting.attendee.VideoData as AttendeeVideoData
import videostate.VideoData

/**
 * Turns the meeting's domain data into what the meeting screens show: attendee list items,
 * invited attendees, video tiles, picture-in-picture parameters, statistics text, and the alert
 * messages the meeting screens raise.
 */
class ConferenceDataMapper(private val context: Context) {

    /** A list item for an attendee; null for an attendee without an id. */
    fun toAttendeeItem(attendee: Attendee): AttendeeItem? {
        if (attendee.id.isBlank()) return null
        return AttendeeItem(
            id = attendee.id,
            name = attendee.name.orEmpty(),
            email = attendee.email,
            avatar = attendee.avatarUrl,
            isAudioMuted = attendee.isSelfMuted,
            isVideoMuted = attendee.isVideoMuted || !attendee.isBroadcastingVideo,
            isSharingScreen = attendee.screenShareType != null,
            isTalking = attendee.isTalking,
            isHost = attendee.type == Attendee.Type.HOST,
            isCurrentUser = attendee.isCurrentUser,
            isPhoneUser = attendee.isPhoneUser,
            isMobileAppUser = attendee.isMobileAppUser,
            isConnected = attendee.isConnected,
            isTrusted = attendee.isTrusted,
            isExternal = attendee.isExternal,
            handRaised = null
        )
    }

    /** The same item as [toAttendeeItem], for the chat recipient list. */
    fun mapAttendee(attendee: Attendee): AttendeeItem? = toAttendeeItem(attendee)

    /** Invited attendees in name order. */
    fun mapInvitedAttendees(attendees: List<InvitedAttendee>): List<InvitedAttendee> =
        attendees.sortedBy { it.name.lowercase() }

    /** A video tile for an attendee's video; null without video. */
    fun mapToVideoData(video: AttendeeVideoData?, isOutgoing: Boolean): VideoData? {
        video ?: return null
        return VideoData(
            id = video.attendeeId,
            attendeeName = video.attendeeName.orEmpty(),
            avatarUrl = video.avatarUrl.orEmpty(),
            isOutgoing = isOutgoing || video.isOutgoing,
            videoSync = video.videoSink,
            isConnected = video.isConnected,
            isFeedSwitching = video.isFeedSwitching,
            frameSize = video.frameSize,
            isFrontFacing = video.isFrontFacing
        )
    }

    /**
     * Picture-in-picture parameters. The window keeps the 2:1 shape of the two video tiles
     * whatever the meeting's state; the state arguments are what its caller tracks.
     */
    @Suppress("UNUSED_PARAMETER")
    fun combine(
        settings: MeetingSecuritySettings?,
        hasVideo: Boolean,
        hasAudio: Boolean,
        hasShare: Boolean,
        onHold: Boolean
    ): PictureInPictureParams = PictureInPictureParams.Builder()
        .setAspectRatio(Rational(2, 1))
        .build()

    /** The debug overlay's text for one statistics sample, one stream a line. */
    fun mapStats(stats: MediaStats): String = stats.items.joinToString("\n") { it.toString() }

    fun getClearChatAlert(): AlertMessage = AlertMessage(
        id = "dialog_clear_chat",
        title = R.string.dialog_clear_chat_title,
        message = R.string.dialog_clear_chat_message,
        acceptButton = R.string.label_clear,
        cancelButton = R.string.label_cancel
    )

    /** Asks to confirm stopping the recording. */
    fun createRecordingAlert(): AlertMessage = AlertMessage(
        id = "dialog_stop_recording_confirmation",
        title = R.string.dialog_stop_recording_title,
        message = R.string.dialog_stop_recording_message,
        acceptButton = R.string.button_stop_recording,
        cancelButton = R.string.label_cancel
    )

    fun getMutedWithEchoMessage(): AlertMessage = AlertMessage(
        title = R.string.dialog_muted_with_echo_title,
        message = R.string.dialog_muted_with_echo_text
    )

    /** The alert for a failed request; key validation errors are shown by their own screen. */
    fun getErrorMessage(error: RequestError): AlertMessage? = when (error.type) {
        RequestError.Type.USER_ACTION_FAILED -> AlertMessage(message = R.string.error_no_connection)
        RequestError.Type.KEY_VALIDATION -> null
        RequestError.Type.UNKNOWN -> AlertMessage(message = R.string.error_unknown)
    }
}
