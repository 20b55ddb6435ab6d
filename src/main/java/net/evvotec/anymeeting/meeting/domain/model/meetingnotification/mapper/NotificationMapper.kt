/*
 * Turns meeting state and in-meeting toasts into Android notifications, and decodes the
 * PendingIntents that those notifications send back to ConferenceConnectionService.
 * buildMeetingNotification reads the ongoing flag that setOngoing stores, so call setOngoing
 * before a rebuild for the change to show. Action intents carry extras under the EXTRA_ keys, and
 * getRequest, getChatData and getMessageDate read them back with the same keys, so renaming a key
 * on one side alone breaks the round trip. Each error, warning and info kind has one fixed id, so
 * a new one replaces the one shown. Join requests are tagged by request id, so several can be
 * shown at once.
 */
package net.evvotec.anymeeting.meeting.domain.model.meetingnotification.mapper

import net.evvotec.anymeeting.common.ui.NavigationTarget
import app.chat.ChatRecipient
import net.evvotec.anymeeting.common.NavigationArg
import net.evvotec.anymeeting.meeting.ui.features.pager.model.MeetingTabDirection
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
import meeting.notification.JoinRequestNotificationData
import net.evvotec.anymeeting.extensions.ui.resources.StringWrapper
import net.evvotec.anymeeting.meeting.api.IUserInfoProvider
import net.evvotec.anymeeting.meeting.domain.model.conference.ConferenceState
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.ChatNotificationData
import net.evvotec.anymeeting.meeting.domain.model.meetingnotification.MeetingNotification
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

    /**
     * A join request as its notification's accept / decline intents carry it: [attendeeId] is the
     * request's id and [meetingId] the second key the attendee store takes (the requester's e-mail,
     * as the attendee list passes it); [requestId] tags the notification.
     */
    data class JoinRequestData(val attendeeId: String, val meetingId: String, val requestId: String)

    /** A chat reply typed in a message notification. */
    data class ChatData(val isPrivate: Boolean, val recipientId: Long?, val recipientName: String, val message: String)

    /**
     * Read only when the meeting notification is built. It starts true, so the notification cannot
     * be swiped away until setOngoing(false).
     */
    private var ongoing = true

    /**
     * Each toggle action offers the opposite of the current state. For example, a muted mic gives
     * an "Unmute" button that fires ACTION_MIC_UNMUTE with request code 1. Request codes 1 to 3
     * give each of the three actions its own PendingIntent.
     */
    fun buildMeetingNotification(state: NotificationState): Notification {
        // Every other state, including IDLE, CONNECTED and ERROR, shows "You are in a meeting".
        val text = when (state.conferenceState) {
            ConferenceState.CONNECTING -> "Connecting to the meeting"
            ConferenceState.ENDING -> "Leaving the meeting"
            else -> "You are in a meeting"
        }
        // Posted on CHANNEL_PRIMARY. The content intent uses request code 0 and opens the meeting
        // screen with no tab or recipient.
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

    /**
     * Opens the meeting screen again, as the join flow asks for it (MeetingIntentParser's target); a chat message's
     * notification (its own [requestCode]) opens it on the chat, with the [recipient] of a private message.
     */
    private fun activityIntent(requestCode: Int = 0, tab: MeetingTabDirection? = null, recipient: ChatRecipient? = null): PendingIntent =
        PendingIntent.getActivity(
            context, requestCode, Intent(context, meetingActivity).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("target_meeting_fragment", NavigationTarget.MEETING.ordinal).apply {
                    // The tab and recipient are added only when given. Extras do not make
                    // PendingIntents distinct, so the chat opener needs its own request code (12).
                    // Otherwise FLAG_UPDATE_CURRENT would copy its chat extras into the plain
                    // opener, which uses code 0.
                    tab?.let { putExtra(NavigationArg.TARGET_TAB, it.ordinal) }
                    recipient?.let { putExtra(NavigationArg.CHAT_RECIPIENT, it) }
                },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /**
     * Targets ConferenceConnectionService with the given action. With FLAG_UPDATE_CURRENT, a later
     * intent with the same code and action replaces the extras of the earlier one.
     */
    private fun serviceIntent(action: String, requestCode: Int): PendingIntent = PendingIntent.getService(
        context, requestCode, Intent(context, ConferenceConnectionService::class.java).setAction(action),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * Shows an in-meeting notification as a system notification while the meeting screen is away:
     * a chat message (reply from the notification), a join request (accept / decline), an error,
     * warning or info text. Returns false for the kinds that only make sense on the meeting screen
     * (volume, video mode), which stay for it.
     */
    fun showNotification(notification: MeetingNotification): Boolean = when (notification.type) {
        // A payload of the wrong type becomes null through the safe cast. A null chat payload
        // returns false, while a null join-request payload clears every shown join request and
        // returns true.
        MeetingNotification.Type.CHAT_MESSAGE -> showChatMessage(notification.data as? ChatNotificationData)
        MeetingNotification.Type.JOIN_REQUEST -> showJoinRequest(notification.data as? JoinRequestNotificationData)
        MeetingNotification.Type.ERROR -> showText(ID_ERROR, notification.data)
        // Both warning kinds share ID_WARNING, so the newer one replaces the older.
        MeetingNotification.Type.SECURITY_RESTRICTIONS,
        MeetingNotification.Type.SCREENSHARE_INTERRUPTED_RECORDING -> showText(ID_WARNING, notification.data)
        MeetingNotification.Type.MESSAGE_TO_WAITING_ROOM,
        MeetingNotification.Type.MUTE_STATE -> showText(ID_INFO, notification.data)
        // Screen-only kinds. False tells the caller that nothing was posted.
        MeetingNotification.Type.VOLUME,
        MeetingNotification.Type.VIDEO_MODE -> false
    }

    /**
     * Messages are posted under the fixed ID_MESSAGE, so a newer message replaces the one shown,
     * and its reply and close intents reuse request codes 10 and 11.
     */
    private fun showChatMessage(message: ChatNotificationData?): Boolean {
        message ?: return false
        // The same timestamp goes into both the reply and the dismiss intents, so getMessageDate
        // ties either intent back to this message.
        val messageDate = System.currentTimeMillis()
        val reply = Intent(context, ConferenceConnectionService::class.java).setAction(ACTION_CHAT_REPLY)
            .putExtra(EXTRA_PRIVATE, message.isPrivate)
            .putExtra(EXTRA_RECIPIENT_NAME, message.senderName)
            .putExtra(EXTRA_MESSAGE_DATE, messageDate)
        // Set only when the sender id is known. getChatData reads a missing extra as -1 and turns
        // it into null.
        message.senderId?.let { reply.putExtra(EXTRA_RECIPIENT_ID, it) }
        // The reply intent is filled in by the system with the typed text, so it stays mutable.
        val replyIntent = PendingIntent.getService(context, REQUEST_CHAT_REPLY, reply,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        // Fired when the user swipes the message away. It carries only the message date.
        val closedIntent = PendingIntent.getService(context, REQUEST_MESSAGE_CLOSED,
            Intent(context, ConferenceConnectionService::class.java).setAction(ACTION_MESSAGE_CLOSED)
                .putExtra(EXTRA_MESSAGE_DATE, messageDate),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // The typed text is stored under KEY_REPLY, which getChatData reads back.
        val replyAction = NotificationCompat.Action.Builder(0, "Reply", replyIntent)
            .addRemoteInput(RemoteInput.Builder(KEY_REPLY).setLabel("Reply").build())
            .build()
        // A private message with a sender id opens the chat addressed to that sender. A public
        // message, or one without a sender id, opens the chat with no recipient.
        notificationManagerCompat.notify(ID_MESSAGE, NotificationCompat.Builder(context, CHANNEL_MESSAGES)
            .setSmallIcon(android.R.drawable.sym_action_chat)
            .setContentTitle(if (message.isPrivate) "${message.senderName} (private)" else message.senderName)
            .setContentText(message.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message.message))
            .setContentIntent(activityIntent(REQUEST_CHAT_OPEN, MeetingTabDirection.CHAT,
                message.senderId?.takeIf { message.isPrivate }?.let { ChatRecipient(it, message.senderName) }))
            .setDeleteIntent(closedIntent)
            .setAutoCancel(true)
            .addAction(replyAction)
            .build())
        return true
    }

    /**
     * With request data, one notification is posted per request, tagged with the request id under
     * ID_JOIN_REQUEST. Without request data, all of them are removed.
     */
    private fun showJoinRequest(request: JoinRequestNotificationData?): Boolean {
        // No request data: the waiting requests were handled, their notifications go.
        val requestId = request?.id ?: run {
            // Cancels by both tag and id, because join notifications are tagged and a cancel by id
            // alone would not reach them.
            notificationManager.activeNotifications.filter { it.id == ID_JOIN_REQUEST }
                .forEach { notificationManager.cancel(it.tag, it.id) }
            return true
        }
        // Accept and decline differ by action; each request gets its own pair of intents.
        fun action(action: String) = PendingIntent.getService(
            context, requestId.hashCode(),
            Intent(context, ConferenceConnectionService::class.java).setAction(action)
                .putExtra(EXTRA_ATTENDEE_ID, requestId)
                .putExtra(EXTRA_MEETING_ID, request.email)
                .putExtra(EXTRA_REQUEST_ID, requestId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // The request text is shown, falling back to the name. If both are null, the notification
        // has no body text. Admitting or declining needs the request id extras that getRequest
        // reads.
        notificationManagerCompat.notify(requestId, ID_JOIN_REQUEST, NotificationCompat.Builder(context, CHANNEL_IMPORTANT)
            .setSmallIcon(android.R.drawable.ic_menu_add)
            .setContentTitle("Join request")
            .setContentText(request.text?.resolve(context) ?: request.name?.resolve(context))
            .setContentIntent(activityIntent())
            .setAutoCancel(true)
            .addAction(0, "Admit", action(ACTION_ACCEPT_JOIN_REQUEST))
            .addAction(0, "Decline", action(ACTION_DECLINE_JOIN_REQUEST))
            .build())
        return true
    }

    /**
     * Accepts a String or a StringWrapper, resolved now. Any other payload, including null, posts
     * nothing and returns false.
     */
    private fun showText(id: Int, data: Any?): Boolean {
        val text = when (data) {
            is String -> data
            is StringWrapper -> data.resolve(context)
            else -> null
        } ?: return false
        notificationManagerCompat.notify(id, NotificationCompat.Builder(context, CHANNEL_IMPORTANT)
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setContentTitle("Meeting")
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setContentIntent(activityIntent())
            .setAutoCancel(true)
            .build())
        return true
    }

    /**
     * Reads a join request back from an admit or decline intent. A null intent or a missing extra
     * gives an empty string, never null.
     */
    fun getRequest(intent: Intent?): JoinRequestData = JoinRequestData(
        intent?.getStringExtra(EXTRA_ATTENDEE_ID).orEmpty(),
        intent?.getStringExtra(EXTRA_MEETING_ID).orEmpty(),
        intent?.getStringExtra(EXTRA_REQUEST_ID).orEmpty(),
    )

    /**
     * Cancels by the request-id tag and ID_JOIN_REQUEST, matching how showJoinRequest posted it.
     */
    fun dismissJoinRequest(requestId: String) = notificationManagerCompat.cancel(requestId, ID_JOIN_REQUEST)

    /** The reply typed in a message notification; null when the intent carries none. */
    fun getChatData(intent: Intent?): ChatData? {
        // An intent without RemoteInput results, such as a close intent, stops here and returns
        // null.
        val reply = intent?.let { RemoteInput.getResultsFromIntent(it) }?.getCharSequence(KEY_REPLY)?.toString()
            ?: return null
        // -1 marks a missing id, and any negative id becomes null. For example, a reply to a
        // public message without a sender id gives a null recipientId.
        val recipientId = intent.getLongExtra(EXTRA_RECIPIENT_ID, -1L).takeIf { it >= 0 }
        return ChatData(intent.getBooleanExtra(EXTRA_PRIVATE, false), recipientId,
            intent.getStringExtra(EXTRA_RECIPIENT_NAME).orEmpty(), reply)
    }

    /**
     * Returns 0 when the intent or the extra is missing.
     */
    fun getMessageDate(intent: Intent?): Long = intent?.getLongExtra(EXTRA_MESSAGE_DATE, 0L) ?: 0L

    /**
     * Cancels by id only, with no tag, so it does not remove tagged join-request notifications.
     */
    fun cancelNotification(id: Int) = notificationManagerCompat.cancel(id)

    fun cancelErrorNotifications() = notificationManagerCompat.cancel(ID_ERROR)

    fun cancelWarningNotifications() = notificationManagerCompat.cancel(ID_WARNING)

    fun cancelInfoNotifications() = notificationManagerCompat.cancel(ID_INFO)

    /** Whether the meeting notification can be swiped away (not while a reconnect runs). */
    fun setOngoing(ongoing: Boolean) {
        // Only stored. The shown notification changes only when buildMeetingNotification runs
        // again and its result is posted.
        this.ongoing = ongoing
    }

    /** Removes every notification of the meeting except the service's own. */
    fun clear() {
        // activeNotifications lists only this app's notifications. Cancelling by tag and id also
        // removes the tagged join requests.
        notificationManager.activeNotifications.filter { it.id != ID_SERVICE }.forEach {
            notificationManager.cancel(it.tag, it.id)
        }
    }

    /**
     * The action names and extra keys must match what ConferenceConnectionService handles. Ids 0
     * to 5 give one slot to each notification kind.
     */
    companion object {
        const val CHANNEL_PRIMARY = "primary"
        const val ACTION_MIC_MUTE = "ACTION_MIC_MUTE"
        const val ACTION_MIC_UNMUTE = "ACTION_MIC_UNMUTE"
        const val ACTION_CAM_MUTE = "ACTION_CAM_MUTE"
        const val ACTION_CAM_UNMUTE = "ACTION_CAM_UNMUTE"
        const val ACTION_QUIT_MEETING = "ACTION_QUIT_MEETING"
        const val ACTION_CHAT_REPLY = "ACTION_CHAT_REPLY"
        const val ACTION_MESSAGE_CLOSED = "ACTION_MESSAGE_CLOSED"
        const val ACTION_ACCEPT_JOIN_REQUEST = "ACTION_ACCEPT_JOIN_REQUEST"
        const val ACTION_DECLINE_JOIN_REQUEST = "ACTION_DECLINE_JOIN_REQUEST"
        const val CHANNEL_MESSAGES = "meeting_messages"
        const val CHANNEL_IMPORTANT = "important"
        const val EXTRA_ATTENDEE_ID = "attendeeId"
        const val EXTRA_MEETING_ID = "meetingId"
        const val EXTRA_REQUEST_ID = "requestId"
        const val EXTRA_PRIVATE = "isPrivate"
        const val EXTRA_RECIPIENT_ID = "recipientId"
        const val EXTRA_RECIPIENT_NAME = "recipientName"
        const val EXTRA_MESSAGE_DATE = "messageDate"
        const val KEY_REPLY = "reply"
        /** The chat message notification (cleared with id 0 by the notifications observer). */
        const val ID_MESSAGE = 0
        /**
         * The only id that clear leaves in place.
         */
        const val ID_SERVICE = 1
        const val ID_ERROR = 2
        const val ID_WARNING = 3
        const val ID_INFO = 4
        /**
         * Shared by all join requests. The request-id tag tells them apart.
         */
        const val ID_JOIN_REQUEST = 5
        /**
         * Request codes 10 to 12 stay apart from codes 0 to 3, which the content intent and the
         * meeting actions use.
         */
        private const val REQUEST_CHAT_REPLY = 10
        private const val REQUEST_MESSAGE_CLOSED = 11
        private const val REQUEST_CHAT_OPEN = 12
    }
}
