package net.evvotec.anymeeting.janus.data.model.errors

/**
 * Why a video is disabled: the kind of video it concerns, with subclasses (app.video.disable)
 * adding the video mode or the attendee behind it.
 */
open class VideoDisableReason(val type: VideoType) {

    /** The kind of video a disable reason concerns. */
    enum class VideoType
}
