package net.evvotec.anymeeting.meeting.ui.features.pager.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.attendee.model.AttendeeJoinRequest
import app.resources.ColorRes
import com.ascend.mobilemeetings.R
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee
import net.evvotec.anymeeting.meeting.ui.features.pager.model.MeetingTabDirection
import ui.MeetingTabState

/**
 * States of the backdrop's option tabs (attendees, chat) built from the meeting's sources: which
 * tab is selected, whether it is enabled, and its alert and counter.
 */
object MeetingOptionsMediator {

    /**
     * Attendees tab: counts join requests first, then raised hands (both alert), else the number
     * of attendees.
     */
    @JvmStatic
    fun attendeesTab(
        currentTab: LiveData<MeetingTabDirection>,
        joinRequests: LiveData<Collection<AttendeeJoinRequest>>,
        attendees: LiveData<Collection<Attendee>>,
        raisedHands: LiveData<List<Long>>
    ): LiveData<MeetingTabState> = MediatorLiveData<MeetingTabState>().apply {
        val update = {
            val requestCount = joinRequests.value?.size ?: 0
            val handCount = raisedHands.value?.size ?: 0
            value = MeetingTabState(
                isSelected = currentTab.value == MeetingTabDirection.ATTENDEE,
                isEnabled = true,
                displayAlert = requestCount > 0 || handCount > 0,
                counter = when {
                    requestCount > 0 -> requestCount
                    handCount > 0 -> handCount
                    else -> attendees.value?.size ?: 0
                },
                counterColor = when {
                    requestCount > 0 -> ColorRes(R.color.icon_error)
                    handCount > 0 -> ColorRes(R.color.raise_hand_counter_color)
                    else -> ColorRes(android.R.color.transparent)
                }
            )
        }
        addSource(currentTab) { update() }
        addSource(joinRequests) { update() }
        addSource(attendees) { update() }
        addSource(raisedHands) { update() }
    }

    /**
     * Chat tab: enabled while the meeting allows chat and is not end-to-end encrypted; alerts on
     * unread messages.
     */
    @JvmStatic
    fun chatTab(
        currentTab: LiveData<MeetingTabDirection>,
        hasUnreadMessages: LiveData<Boolean>,
        chatEnabled: LiveData<Boolean>,
        endToEndEncrypted: LiveData<Boolean>
    ): LiveData<MeetingTabState> = MediatorLiveData<MeetingTabState>().apply {
        val update = {
            val enabled = chatEnabled.value != false && endToEndEncrypted.value != true
            val unread = hasUnreadMessages.value == true
            value = MeetingTabState(
                isSelected = currentTab.value == MeetingTabDirection.CHAT,
                isEnabled = enabled,
                displayAlert = enabled && unread,
                counter = 0,
                description = when {
                    !enabled -> R.string.cd_chat_disabled
                    unread -> R.string.cd_chat_new_messages
                    else -> R.string.cd_chat
                }
            )
        }
        addSource(currentTab) { update() }
        addSource(hasUnreadMessages) { update() }
        addSource(chatEnabled) { update() }
        addSource(endToEndEncrypted) { update() }
    }
}
