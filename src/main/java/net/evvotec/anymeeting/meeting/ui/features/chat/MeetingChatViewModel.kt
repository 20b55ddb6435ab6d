package net.evvotec.anymeeting.meeting.ui.features.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ascend.mobilemeetings.R
import app.lazy.ConsumableValue
import app.meeting.chat.ChatInteractor
import chat.model.ChatMessage
import kotlinx.coroutines.launch
import app.meeting.ui.ChatUnreadStateLiveData
import app.meeting.ui.ConnectingStateLiveData
import app.meeting.ui.TypingIndicatorLiveData
import net.evvotec.anymeeting.common.ui.dialog.AlertMessage
import net.evvotec.anymeeting.extensions.livedata.mapConsumableValue
import net.evvotec.anymeeting.extensions.livedata.mapLiveData
import net.evvotec.anymeeting.extensions.livedata.postEvent
import net.evvotec.anymeeting.extensions.ui.resources.StringResourceWrapper
import net.evvotec.anymeeting.meeting.domain.exceptions.RequestError
import app.chat.ChatRecipient
import net.evvotec.anymeeting.meeting.ui.features.chat.model.ChatNotificationsEventMediator
import net.evvotec.anymeeting.meeting.ui.model.ConferenceDataMapper
import app.ellanix.MeetingSessionState
import app.ellanix.EllaNixState

class MeetingChatViewModel(
    private val chatInteractor: ChatInteractor,
    private val conferenceDataMapper: ConferenceDataMapper,
    private val conferenceSession: EllaNixState,
    meetingSessionState: MeetingSessionState
) : ViewModel() {

    var selectedIndex = 0

    private val selectedRecipient = chatInteractor.getSelectedRecipient()

    private val meetingState = conferenceSession.meetingState
    private val chatUnreadStateLiveData = ChatUnreadStateLiveData(
        chatInteractor.getChatMessages(),
        chatInteractor.getUndeliveredMessages()
    )

    private var typingEventsEnabled = true
    /**
     * Starts as an empty string, so the first call with empty text sends no typing event while the
     * first call with null does.
     */
    private var lastTypedText: String? = ""

    val alertEvent = MutableLiveData<ConsumableValue<AlertMessage>>()
    /**
     * Errors that are not a RequestError map to null rather than being dropped.
     */
    val requestError = meetingSessionState.requestErrorEvent.mapConsumableValue {
        it as? RequestError
    }

    val notificationMediator = ChatNotificationsEventMediator(meetingSessionState.notifications)
    /**
     * Unread state for the public chat; the trailing 0 selects the public channel and 1 below
     * selects the private one.
     */
    val publicChatState = ChatUnreadStateLiveData(
        chatUnreadStateLiveData,
        chatInteractor.getActiveFlag(),
        0
    )
    val privateChatState = ChatUnreadStateLiveData(
        chatUnreadStateLiveData,
        chatInteractor.getActiveFlag(),
        1
    )

    val canUseChat = meetingState.mapLiveData { it.canUseChat }
    /**
     * Feeds the connecting flag into the bottom toast, so the toast follows the meeting's
     * connecting state.
     */
    val bottomToastEvent = ConnectingStateLiveData(meetingState.mapLiveData { it.isConnecting })

    val canUsePrivateChat = meetingState.mapLiveData { it.canUsePrivateChat }
    val recipientName = selectedRecipient.mapLiveData { it?.name }
    val privateLabelVisible = selectedRecipient.mapLiveData { it != null }
    val messages = chatInteractor.getChatMessages()
    val participants = chatInteractor.getUndeliveredMessages()
    val messageResourceEvent = chatInteractor.getMessageResourceEvent()
    /**
     * The subtitle combines the attendee count, as text, with incoming typing events.
     */
    val subtitleText = TypingIndicatorLiveData(
        meetingSessionState.attendees.mapLiveData { it.size.toString() },
        chatInteractor.getTypingEvents()
    )

    fun showClearChatDialog() {
        alertEvent.postEvent(
            conferenceDataMapper.getClearChatAlert()
        )
    }

    fun handleRequestError(error: RequestError) {
        // Only failed user actions are surfaced, as a no-connection notice; other request error
        // types are ignored here.
        if (error.type == RequestError.Type.USER_ACTION_FAILED) {
            notificationMediator.postValue(
                ConsumableValue(
                    StringResourceWrapper(R.string.error_no_connection)
                )
            )
        }
    }

    fun sendTypingEvent(text: String?) {
        // Remember the new text before checking, so the next call compares against this one even
        // when typing events are disabled.
        val lastText = lastTypedText
        lastTypedText = text

        // A typing event goes out only when the text actually changed; an identical repeat, such
        // as a re-emitted field value, sends nothing.
        if (lastText != text && typingEventsEnabled) {
            viewModelScope.launch {
                chatInteractor.notifyTyping()
            }
        }
    }

    fun isHost() = conferenceSession.isHost()

    fun postMessageResource(resId: Int) {
        messageResourceEvent.postEvent(resId)
    }

    fun selectRecipient(value: ChatRecipient?) {
        chatInteractor.selectRecipient(value)
    }

    fun setTypingEventsEnabled(value: Boolean) {
        typingEventsEnabled = value
    }

    /** Shown when the chat has no messages yet. */
    val emptyViewVisible = chatUnreadStateLiveData.mapLiveData { !it }

    /** The progress shows while the meeting is connecting. */
    val progressVisible: LiveData<Boolean> = bottomToastEvent

    /** Text of a failed send. */
    val errorMessage = MutableLiveData<ConsumableValue<String>>()

    fun sendMessage(text: String) {
        if (text.isBlank()) return
        val recipient = selectedRecipient.value
        viewModelScope.launch {
            try {
                chatInteractor.sendMessage(text, recipient)
            } catch (e: Exception) {
                errorMessage.postEvent(e.message.orEmpty())
            }
        }
    }

    fun clearChat() {
        viewModelScope.launch {
            chatInteractor.clearHistory()
        }
    }

    /** Marks the chat read up to the newest message shown. */
    fun onLastReadMessageUpdate(messages: List<ChatMessage>) {
        messages.maxOfOrNull { it.time }?.let { chatInteractor.markRead(it) }
    }
}
