package net.evvotec.anymeeting.meeting.ui.features.pager.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Whether the meeting pager is fullscreen (toolbar and controls hidden): when the user asked for
 * it, and always in picture-in-picture.
 */
class MeetingFullscreenMediator(
    private val requested: LiveData<Boolean>,
    private val pictureInPicture: LiveData<Boolean>
) : MediatorLiveData<Boolean>() {

    init {
        value = false
        addSource(requested) { update() }
        addSource(pictureInPicture) { update() }
    }

    private fun update() {
        val fullscreen = requested.value == true || pictureInPicture.value == true
        if (value != fullscreen) value = fullscreen
    }
}
