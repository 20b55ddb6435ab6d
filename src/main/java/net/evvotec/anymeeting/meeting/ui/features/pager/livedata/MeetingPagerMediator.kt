package net.evvotec.anymeeting.meeting.ui.features.pager.livedata

import app.meeting.viewstate.MediatorToggleObserver
import net.evvotec.anymeeting.meeting.ui.features.notes.DispatchingObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import net.evvotec.anymeeting.meeting.domain.model.attendee.Attendee
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode

/**
 * Number of video pages of the meeting pager: in grid mode the videos of the other attendees who
 * send one fill pages of [PAGE_SIZE] tiles (only the visible page is subscribed, so the count
 * comes from the attendees), every other mode has a single video page.
 */
class MeetingPagerMediator(
    private val attendees: LiveData<Collection<Attendee>>,
    private val videoMode: LiveData<VideoMode>
) : MediatorLiveData<Int>() {

    init {
        value = 1
        addSource(attendees, DispatchingObserver(this, 8))
        addSource(videoMode, MediatorToggleObserver(this, 1))
    }

    companion object {
        const val PAGE_SIZE = 4

        @JvmStatic
        fun update(mediator: MeetingPagerMediator) {
            val incoming = mediator.attendees.value?.count { !it.isCurrentUser && !it.isVideoMuted } ?: 0
            val count = if (mediator.videoMode.value == VideoMode.GRID) {
                maxOf(1, (incoming + PAGE_SIZE - 1) / PAGE_SIZE)
            } else {
                1
            }
            if (mediator.value != count) mediator.value = count
        }

        @JvmStatic
        fun onModeChanged(mediator: MeetingPagerMediator) = update(mediator)

        @JvmStatic
        fun onStateChanged(mediator: MeetingPagerMediator) = update(mediator)

        @JvmStatic
        fun onFlagChanged(mediator: MeetingPagerMediator) = update(mediator)

        @JvmStatic
        fun onIndexChanged(mediator: MeetingPagerMediator) = update(mediator)
    }
}
