package net.evvotec.anymeeting.meeting.ui.features.pager.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.meeting.attendee.VideoData
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode

/**
 * Number of video pages of the meeting pager: in grid mode the incoming videos fill pages of
 * [PAGE_SIZE] tiles, every other mode has a single video page.
 */
class MeetingPagerMediator(
    private val videos: LiveData<Collection<VideoData>>,
    private val videoMode: LiveData<VideoMode>
) : MediatorLiveData<Int>() {

    init {
        value = 1
        addSource(videos) { update(this) }
        addSource(videoMode) { update(this) }
    }

    companion object {
        const val PAGE_SIZE = 4

        @JvmStatic
        fun update(mediator: MeetingPagerMediator) {
            val incoming = mediator.videos.value?.count { !it.isOutgoing } ?: 0
            val count = if (mediator.videoMode.value == VideoMode.GRID) {
                maxOf(1, (incoming + PAGE_SIZE - 1) / PAGE_SIZE)
            } else {
                1
            }
            if (mediator.value != count) mediator.value = count
        }
    }
}
