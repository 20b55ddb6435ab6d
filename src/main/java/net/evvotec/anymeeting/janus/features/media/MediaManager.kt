/*
 * Derives a started flag from three socket flows. The peer factory is set up once per start, when
 * all three are non-null, and the flag falls when any of them becomes null. restartMedia reuses
 * the scope saved by startObserving to drop the flag, wait, emit a reset and raise the flag again.
 * Observers of sessionStarted thus see a full stop-and-start cycle without the factory being set
 * up again. The video mode is a plain holder, not tied to the session.
 */
package net.evvotec.anymeeting.janus.features.media

import app.webrtc2.PeerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import media.IMediaManager
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode
import net.evvotec.logger.LoggerFactory

/**
 * The meeting's media session: once the node's connection info and initial payload are known and
 * the Janus session is open, sets up the peer factory (ICE servers, relay, codec) and reports the
 * session started; a lost Janus session ends it. Keeps the video mode of the pages.
 */
class MediaManager(
    private val socketConnection: SocketConnection,
    private val peerFactory: PeerFactory,
) : IMediaManager {

    private val logger = LoggerFactory.createLogger("MediaManager", "Media")

    /**
     * Other managers read this through sessionStarted. Both the combine and restartMedia write it.
     */
    private val started = MutableStateFlow(false)
    private val mode = MutableStateFlow(VideoMode.ACTIVE_TALKER)
    /**
     * There is no replay, so a reset emitted while nobody collects is lost. The one-slot buffer
     * lets tryEmit succeed without suspending, and a second reset is dropped while one is still
     * buffered.
     */
    private val resetEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    override val sessionStarted: StateFlow<Boolean>
        get() = started

    override val videoMode: StateFlow<VideoMode>
        get() = mode

    override val resetLowBandwidth: SharedFlow<Unit>
        get() = resetEvents

    /**
     * Null until startObserving runs. restartMedia does nothing before then.
     */
    private var scope: CoroutineScope? = null

    override fun startObserving(scope: CoroutineScope) {
        this.scope = scope
        // combine emits only after each flow has emitted once, and then on every change of any of
        // them.
        combine(
            socketConnection.connectionInfo(),
            socketConnection.nodeEventPayload(),
            socketConnection.janusSession,
        ) { info, payload, session -> Triple(info, payload, session) }
            .onEach { (info, payload, session) ->
                if (info != null && payload != null && session != null) {
                    // Keeps later changes from setting the factory up again while all three values
                    // stay non-null. For example, a new connection info while started does not
                    // reach peerFactory.init.
                    if (!started.value) {
                        // The meeting code is the meeting's number.
                        val meetingId = info.meetingCode.filter(Char::isDigit).toLongOrNull() ?: 0L
                        peerFactory.init(meetingId, info, payload)
                        logger.d("media session started for meeting $meetingId")
                        // The reset goes out before the flag rises, so collectors of
                        // resetLowBandwidth get it ahead of the new session.
                        resetEvents.tryEmit(Unit)
                        started.value = true
                    }
                } else if (started.value) {
                    logger.d("media session ended")
                    started.value = false
                }
            }
            .launchIn(scope)
    }

    override fun setVideoMode(mode: VideoMode) {
        this.mode.value = mode
    }

    override fun restartMedia() {
        // Before startObserving there is no scope, and a session that has not started has nothing
        // to restart.
        val scope = scope ?: return
        if (!started.value) return
        scope.launch {
            // The managers see the session end (and close their connections) before it starts again.
            started.value = false
            // The pause gives collectors of sessionStarted time to see false. A StateFlow
            // conflates, so a true set right away could hide the false entirely.
            delay(RESTART_DELAY_MS)
            resetEvents.tryEmit(Unit)
            // peerFactory.init is not called again. The combine's guard sees started already true.
            started.value = true
        }
    }

    private companion object {
        const val RESTART_DELAY_MS = 500L
    }
}
