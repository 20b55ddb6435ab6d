package net.evvotec.anymeeting.meeting.ui.features.video.model

import androidx.lifecycle.MediatorLiveData
import videostate.VideoData

/** The incoming videos, as its observer posts them (DispatchingObserver 18). Nothing creates it. */
class MeetingVideoInDataMediator : MediatorLiveData<List<VideoData>>()
