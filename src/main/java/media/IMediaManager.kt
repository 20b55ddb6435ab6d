/*
 * Media-session contract other managers depend on: they watch sessionStarted to know when media
 * may run, and read videoMode for the layout of the pages.
 */
package media

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import meeting.IMeetingManager
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode

/**
 * The meeting's media session: set up the peer factory from the node's payload once the Janus
 * session exists, and say when media can start; the video mode the pages show.
 */
interface IMediaManager : IMeetingManager {
    /** True while the media session is up (peer factory ready and a Janus session open). */
    val sessionStarted: StateFlow<Boolean>

    /**
     * Read-only here; setVideoMode is the way to change it.
     */
    val videoMode: StateFlow<VideoMode>

    /** Emits when the low bandwidth state should be dropped (a fresh media start). */
    val resetLowBandwidth: Flow<Unit>

    /** [sessionStarted] under the name some managers use. */
    fun observeSessionStarted(): Flow<Boolean> = sessionStarted

    /** [sessionStarted] under the name the stats manager uses. */
    fun sessionStartedFlow(): Flow<Boolean> = sessionStarted

    /**
     * Whatever is passed here is what videoMode emits to the pages.
     */
    fun setVideoMode(mode: VideoMode)

    /** Starts the media again: the publishers and subscribers reconnect. */
    fun restartMedia()
}
