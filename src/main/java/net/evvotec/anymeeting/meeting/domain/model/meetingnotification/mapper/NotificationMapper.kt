package net.evvotec.anymeeting.meeting.domain.model.meetingnotification.mapper

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import id.NotificationState
import net.evvotec.anymeeting.meeting.api.IUserInfoProvider
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState
import net.evvotec.anymeeting.meeting.ui.service.conference.ConferenceConnectionService

/**
 * Builds and clears the meeting's system notifications: the ongoing meeting notification of the
 * connection service (channel "primary") with its mic, camera and leave actions, and the message,
 * join request, error, warning and info notifications; reads back what their actions carry
 * (chat reply, join request, message date).
 */
class NotificationMapper(
    private val context: Context,
    private val userInfoProvider: IUserInfoProvider,
    private val notificationManagerCompat: NotificationManagerCompat,
    private val notificationManager: NotificationManager,
    private val navigationActivity: Class<out Activity>,
    private val meetingActivity: Class<out Activity>,
) {

    /** A join request as its notification's accept / decline intents carry it. */
    data class JoinRequestData(val attendeeId: String, val meetingId: String, val requestId: String)

    /** A chat reply typed in a message notification. */
    data class ChatData(val isPrivate: Boolean, val recipientId: Long?, val recipientName: String, val message: String)

    private var ongoing = true

    fun buildMeetingNotification(state: NotificationState): Notification {
        val text = when (state.conferenceState) {
            ConferenceState.CONNECTING -> "Connecting to the meeting"
            ConferenceState.ENDING -> "Leaving the meeting"
            else -> "You are in a meeting"
        }
        return NotificationCompat.Builder(context, CHANNEL_PRIMARY)
            .setSmallIcon(android.R.drawable.sym_call_outgoing)
            .setContentTitle(state.meetingTitle ?: "Meeting")
            .setContentText(text)
            .setOngoing(ongoing)
            .setContentIntent(activityIntent())
            .addAction(0, if (state.isMicMuted) "Unmute" else "Mute",
                serviceIntent(if (state.isMicMuted) ACTION_MIC_UNMUTE else ACTION_MIC_MUTE, 1))
            .addAction(0, if (state.isCameraEnabled) "Stop video" else "Start video",
                serviceIntent(if (state.isCameraEnabled) ACTION_CAM_MUTE else ACTION_CAM_UNMUTE, 2))
            .addAction(0, "Leave", serviceIntent(ACTION_QUIT_MEETING, 3))
            .build()
    }

    private fun activityIntent(): PendingIntent = PendingIntent.getActivity(
        context, 0, Intent(context, meetingActivity).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    private fun serviceIntent(action: String, requestCode: Int): PendingIntent = PendingIntent.getService(
        context, requestCode, Intent(context, ConferenceConnectionService::class.java).setAction(action),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    fun getRequest(intent: Intent?): JoinRequestData = JoinRequestData(
        intent?.getStringExtra(EXTRA_ATTENDEE_ID).orEmpty(),
        intent?.getStringExtra(EXTRA_MEETING_ID).orEmpty(),
        intent?.getStringExtra(EXTRA_REQUEST_ID).orEmpty(),
    )

    fun dismissJoinRequest(requestId: String) = notificationManagerCompat.cancel(requestId, ID_JOIN_REQUEST)

    /** The reply typed in a message notification; null when the intent carries none. */
    fun getChatData(intent: Intent?): ChatData? {
        val reply = intent?.let { RemoteInput.getResultsFromIntent(it) }?.getCharSequence(KEY_REPLY)?.toString()
            ?: return null
        val recipientId = intent.getLongExtra(EXTRA_RECIPIENT_ID, -1L).takeIf { it >= 0 }
        return ChatData(intent.getBooleanExtra(EXTRA_PRIVATE, false), recipientId,
            intent.getStringExtra(EXTRA_RECIPIENT_NAME).orEmpty(), reply)
    }

    fun getMessageDate(intent: Intent?): Long = intent?.getLongExtra(EXTRA_MESSAGE_DATE, 0L) ?: 0L

    fun cancelNotification(id: Int) = notificationManagerCompat.cancel(id)

    fun cancelErrorNotifications() = notificationManagerCompat.cancel(ID_ERROR)

    fun cancelWarningNotifications() = notificationManagerCompat.cancel(ID_WARNING)

    fun cancelInfoNotifications() = notificationManagerCompat.cancel(ID_INFO)

    /** Whether the meeting notification can be swiped away (not while a reconnect runs). */
    fun setOngoing(ongoing: Boolean) {
        this.ongoing = ongoing
    }

    /** Removes every notification of the meeting except the service's own. */
    fun clear() {
        notificationManager.activeNotifications.filter { it.id != ID_SERVICE }.forEach {
            notificationManager.cancel(it.tag, it.id)
        }
    }

    companion object {
        const val CHANNEL_PRIMARY = "primary"
        const val ACTION_MIC_MUTE = "ACTION_MIC_MUTE"
        const val ACTION_MIC_UNMUTE = "ACTION_MIC_UNMUTE"
        const val ACTION_CAM_MUTE = "ACTION_CAM_MUTE"
        const val ACTION_CAM_UNMUTE = "ACTION_CAM_UNMUTE"
        const val ACTION_QUIT_MEETING = "ACTION_QUIT_MEETING"
        const val EXTRA_ATTENDEE_ID = "attendeeId"
        const val EXTRA_MEETING_ID = "meetingId"
        const val EXTRA_REQUEST_ID = "requestId"
        const val EXTRA_PRIVATE = "isPrivate"
        const val EXTRA_RECIPIENT_ID = "recipientId"
        const val EXTRA_RECIPIENT_NAME = "recipientName"
        const val EXTRA_MESSAGE_DATE = "messageDate"
        const val KEY_REPLY = "reply"
        const val ID_SERVICE = 1
        const val ID_ERROR = 2
        const val ID_WARNING = 3
        const val ID_INFO = 4
        const val ID_JOIN_REQUEST = 5
    }
}
