/*
 * Converts attendee, notification, mute and video-connection models into the app's domain and UI
 * models, without keeping any state of its own. Phone users' names go through resolveDisplayName,
 * which blanks them when attendee names aren't available. Most callers then swap an empty name for
 * the generic phone caller string resource. toMediaStreams calls toMediaStream for each item,
 * which takes name and avatar from the given attendees. toMediaStreamLimited leaves name and
 * avatar empty and also checks the bandwidth limit mode, while both video mappers share the
 * connectedStates array.
 */
package app.data.mapper

import android.util.Size

import app.meeting.attendee.MuteAction
import app.meeting.attendee.VideoData
import app.screenshare.data.VideoSink2
import attendee2.Attendant
import attendee2.MuteState
import net.evvotec.anymeeting.common.R
import net.evvotec.anymeeting.extensions.ui.resources.StringObjectWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import net.evvotec.anymeeting.janus.data.model.attendee.AttendeeNotification
import net.evvotec.anymeeting.janus.data.model.attendee.ContentType
import net.evvotec.anymeeting.janus.data.model.peer.RtcPeerState
import net.evvotec.anymeeting.janus.data.model.settings.BandwidthLimitMode
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee
import net.evvotec.anymeeting.meeting.domain.model.attendee.ScreenShareType
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.AttendeeNotification as AttendeeNotificationDomain
import video.config.VideoConnectionInfo

class AttendeeMapper {

    companion object {
        /**
         * Only CONNECTED and RECONNECTED count as connected, so a peer in SWITCHING or any other
         * state maps to isConnected = false in both video mappers.
         */
        @Deprecated("")
        private val connectedStates = arrayOf(
            RtcPeerState.CONNECTED,
            RtcPeerState.RECONNECTED,
        )
    }

    fun toAttendees(
        attendees: Collection<Attendant>,
        isQuestionsAttendeesNameAvailable: Boolean,
    ): Collection<Attendee> {
        // Builds a new list in input order, keeping duplicates, so an empty input gives an empty
        // list.
        return mutableListOf<Attendee>().apply {
            // Only phone users' names go through resolveDisplayName, and here an empty result
            // stays "" instead of becoming the phone caller resource. Any attendeeType other than
            // exactly "host" or "presenter" becomes ATTENDEE, including a null or differently
            // cased value.
            attendees.forEach { attendee ->
                add(
                    Attendee(
                        id = attendee.attendantId,
                        omwId = attendee.attendantLoginId,
                        email = attendee.email,
                        displayName = if (attendee.isPhoneUser) resolveDisplayName(
                            attendee.screenName, attendee.email, isQuestionsAttendeesNameAvailable
                        ) else attendee.screenName,
                        avatarUrl = attendee.imageURL,
                        type = when (attendee.attendeeType) {
                            "host" -> Attendee.Type.HOST
                            "presenter" -> Attendee.Type.PRESENTER
                            else -> Attendee.Type.ATTENDEE
                        },
                        isCurrentUser = attendee.isCurrentUser,
                        canWatchMedia = !attendee.isPhoneUser,
                        hasVideo = attendee.hasVideo,
                        isTalking = attendee.isTalking,
                        isTrusted = attendee.isTrusted,
                        isExternal = attendee.isExternal,
                        isSelfMuted = attendee.isSelfMuted,
                        isBroadcastingVideo = attendee.isBroadcastingVideo,
                        isVideoMuted = attendee.isVideoMuted,
                        isPhoneUser = attendee.isPhoneUser,
                        isMobileAppUser = attendee.isMobileAppUser,
                        isConnected = attendee.isConnected,
                        supportsPrivateMessages = attendee.supportsMeetingPrivateChat,
                        screenShareType = attendee.screenShareType?.let {
                            // A null content type stays null. Any type other than the two
                            // screen-share values maps to FILESHARE.
                            when (it) {
                                ContentType.SCREENSHARE_PRIMARY ->
                                    ScreenShareType.PRIMARY_SCREENSHARE
                                ContentType.SCREENSHARE ->
                                    ScreenShareType.SECONDARY_SCREEN_SHARE
                                else -> ScreenShareType.FILESHARE
                            }
                        },
                    )
                )
            }
        }
    }

    fun toMeetingNotification(
        notification: AttendeeNotification?,
        isQuestionsAttendeesNameAvailable: Boolean,
    ): AttendeeNotificationDomain? {
        // A null notification maps to null.
        return notification?.let {
            // The when has no else branch, so it must cover every source type, and a new source
            // type will not compile until it is mapped here.
            AttendeeNotificationDomain(
                type = when (it.type) {
                    AttendeeNotification.Type.ATTENDEE_LEFT -> {
                        AttendeeNotificationDomain.Type.ATTENDEE_LEFT
                    }
                    AttendeeNotification.Type.ATTENDEE_JOINED -> {
                        AttendeeNotificationDomain.Type.ATTENDEE_JOINED
                    }
                    AttendeeNotification.Type.MESSAGE_SENT -> {
                        AttendeeNotificationDomain.Type.MESSAGE_SENT
                    }
                    AttendeeNotification.Type.MESSAGE_SEND_FAILED -> {
                        AttendeeNotificationDomain.Type.MESSAGE_SEND_FAILED
                    }
                    AttendeeNotification.Type.JOIN_DECLINED -> {
                        AttendeeNotificationDomain.Type.JOIN_DECLINED
                    }
                },
                name = if (it.isPhoneUser) {
                    // orEmpty turns a null result into "", so a null name also gets the fallback.
                    // For example, with names unavailable, email "a@b" and displayName "a@b"
                    // resolve to "" and show the phone caller resource.
                    val phoneUserName = resolveDisplayName(
                        it.displayName, it.email, isQuestionsAttendeesNameAvailable
                    ).orEmpty()
                    when {
                        phoneUserName.isEmpty() -> StringResourceWrapper(R.string.phone_caller_name)
                        else -> StringObjectWrapper(phoneUserName)
                    }
                } else {
                    // Non-phone users keep their displayName unchanged.
                    StringObjectWrapper(it.displayName)
                },
                email = it.email,
                isPhoneUser = it.isPhoneUser,
            )
        }
    }

    fun toChatNotification(
        muteState: MuteState?,
        isQuestionsAttendeesNameAvailable: Boolean,
    ): MuteAction? {
        // A null mute state maps to null.
        return muteState?.let {
            val attendee = it.getUpdatedAttendee()
            // If resolveDisplayName returns null for a phone user, attendeeName stays null rather
            // than falling back to the resource. An empty result gets the resource, and a missing
            // updated attendee gives null.
            val updatedAttendee: StringWrapper? = if (attendee?.isPhoneUser == true) {
                // The email compared here comes from the mute state, not from the updated
                // attendee.
                resolveDisplayName(
                    attendee.name, it.email, isQuestionsAttendeesNameAvailable
                )?.let { name ->
                    when {
                        name.isEmpty() -> StringResourceWrapper(R.string.phone_caller_name)
                        else -> StringObjectWrapper(name)
                    }
                }
            } else if (attendee != null) {
                StringObjectWrapper(attendee.name)
            } else {
                null
            }

            // The requester's name is passed through raw, without phone-user name resolution.
            MuteAction(
                requesterName = it.requester.name,
                attendeeName = updatedAttendee,
                action = it.action,
            )
        }
    }

    fun toMediaStreamLimited(
        data: VideoConnectionInfo?,
        isFrontFacing: Boolean?,
        bandwidthLimitMode: BandwidthLimitMode,
    ): VideoData? {
        // Both inputs are needed, so a known connection with an unknown camera facing still
        // returns null.
        if (data == null || isFrontFacing == null) {
            return null
        }
        // Name and avatar are left empty. isConnected requires a connected state and a bandwidth
        // mode that doesn't forbid videos, and a sink that isn't a VideoSink2 becomes null.
        return VideoData(
            attendeeId = data.attendeeId,
            attendeeName = "",
            avatarUrl = "",
            videoFeedId = data.feedId,
            isOutgoing = data.isOutgoing,
            videoSink = (data.videoSink as? VideoSink2),
            isConnected = connectedStates.contains(data.state)
                    && !bandwidthLimitMode.forbidVideos(),
            isFeedSwitching = data.isCameraLoading || data.state == RtcPeerState.SWITCHING,
            isEnabled = data.isEnabled,
            state = data.state,
            frameSize = if (data.width > 0 && data.height > 0) {
                // A size is set only when both dimensions are positive, so 0x720 gives a null
                // frameSize.
                Size(data.width, data.height)
            } else null,
            isFrontFacing = isFrontFacing,
        )
    }

    fun toMediaStreams(
        data: Collection<VideoConnectionInfo>,
        question: Collection<Attendee>?,
    ): Collection<VideoData> {
        // Elements are non-null and toMediaStream returns null only for null data, so the output
        // has one entry per input, in order.
        return data.mapNotNull { toMediaStream(it, question) }
    }

    fun toMediaStream(
        data: VideoConnectionInfo?,
        question: Collection<Attendee>?,
    ): VideoData? {
        return data?.let {
            // Attendees are matched by comparing their id with attendeeId's string form, and the
            // first match wins. A null collection or no match leaves name and avatar empty.
            val attendee = question?.firstOrNull {
                it.id == data.attendeeId.toString()
            }
            // Unlike the limited variant, isConnected ignores bandwidth limits and isFrontFacing
            // is always null.
            VideoData(
                attendeeId = data.attendeeId,
                attendeeName = attendee?.displayName.orEmpty(),
                avatarUrl = attendee?.avatarUrl.orEmpty(),
                videoFeedId = data.feedId,
                isOutgoing = data.isOutgoing,
                videoSink = (data.videoSink as? VideoSink2),
                isConnected = connectedStates.contains(data.state),
                isFeedSwitching = data.isCameraLoading || data.state == RtcPeerState.SWITCHING,
                isEnabled = data.isEnabled,
                state = data.state,
                frameSize = if (data.width > 0 && data.height > 0) {
                    Size(data.width, data.height)
                } else null,
                isFrontFacing = null,
            )
        }
    }

    // Hides a phone user's name when names aren't available and the name is only the email or there is no email
    private fun resolveDisplayName(
        displayName: String?,
        email: String?,
        isQuestionsAttendeesNameAvailable: Boolean,
    ): String? {
        // With names available, displayName is returned unchanged, even when it is null. Without
        // them, a null or blank email gives "" whatever the name is. Email "x@y" with displayName
        // "Sam" still returns "Sam".
        return when {
            !isQuestionsAttendeesNameAvailable &&
                    (email?.isNotBlank() == true && displayName == email ||
                    email.isNullOrBlank()) -> ""
            else -> displayName
        }
    }
}
