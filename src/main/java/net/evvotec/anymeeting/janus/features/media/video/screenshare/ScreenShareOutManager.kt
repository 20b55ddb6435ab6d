/*
 * Publishes the own screen as a separate outgoing stream and tears it down. setDependencies must
 * run before startObserving, which reads the session flag, and startScreenShare returns at once
 * until startObserving has stored a scope. A share runs as one coroutine: it starts the screen
 * capturer, opens a publisher on the screen handle, sends the offer with a join-and-configure
 * body, announces the share, then waits for the capturer to stop. stopScreenShare is the single
 * teardown path, reached from the caller, from the session ending, from the capturer stopping and
 * from any failure.
 */
package net.evvotec.anymeeting.janus.features.media.video.screenshare

import android.content.Intent
import app.annotation.message.SharerSupportsAnnotationMessage
import app.screenshare.ScreenSharePrimaryStatus
import app.screenshare.data.MediaProjectionData
import app.janus.state.ContentMapper.adjustTimestamp
import app.webrtc2.ICaptureManager
import janus.node.screenshare.ScreenshareInitMessage
import janus.node.screenshare.StopScreenshareMessage
import janus.publisher.JoinAndConfigureMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.encodeToJsonElement
import media.IMediaManager
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.datasource.android.webrtc.capture.ScreenShareCapturerManager
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.model.attendee.ContentType
import net.evvotec.anymeeting.janus.data.model.peer.AudioStatus
import net.evvotec.anymeeting.janus.data.model.peer.CapturerState
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnection
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.logger.LoggerFactory
import screenshare.IScreenshareOutManager
import video.config.ScreenCapturerConfig

/**
 * Shares the own screen: captures it through MediaProjection (the permission result Intent) and
 * publishes it on its own publisher handle under the attendee's screen share feed id; stopping
 * (or the system ending the projection) closes it and tells the others through the node.
 */
class ScreenShareOutManager(
    private val socketConnection: SocketConnection,
    private val connectionFactory: RtcConnectionFactory,
) : IScreenshareOutManager {

    private val logger = LoggerFactory.createLogger("ScreenShareOutManager", "Outgoing screen share")

    /**
     * True from the moment a share is asked for until teardown; it turns away a second share and
     * lets the teardown run only once.
     */
    private val sharing = MutableStateFlow(false)
    private lateinit var sessionStarted: StateFlow<Boolean>
    private var scope: CoroutineScope? = null
    private var job: Job? = null
    private var capture: ICaptureManager? = null
    private var connection: RtcConnection? = null

    override val isScreenSharing: StateFlow<Boolean>
        get() = sharing

    override fun setDependencies(list: List<IMeetingManager>) {
        sessionStarted = (list.first { it is IMediaManager } as IMediaManager).sessionStarted
    }

    override fun startObserving(scope: CoroutineScope) {
        this.scope = scope
        scope.launch {
            // The flag's current value arrives first, so a session not yet started calls
            // stopScreenShare at once, which returns because nothing is sharing.
            sessionStarted.collect { started -> if (!started) stopScreenShare() }
        }
    }

    override fun startScreenShare(data: Intent, isPrimary: Boolean) {
        val scope = scope ?: return
        // The flag is set before the coroutine launches, so a second call made meanwhile returns
        // here.
        if (sharing.value || !sessionStarted.value) return
        sharing.value = true
        val share = ScreenSharePrimaryStatus(MediaProjectionData(data, isPrimary), isPrimary)
        job = scope.launch {
            try {
                val peers = connectionFactory.peers
                val screen = peers.createScreenShareCapturerManager()
                (screen as? ScreenShareCapturerManager)?.projectionPermission = data
                // Stored before start, so stopScreenShare can stop and release the capturer even
                // if a later step throws.
                capture = screen
                // The own screen goes out video only, as the primary share or beside the one running.
                screen.start(ScreenCapturerConfig(false, share.screenShareData, connectionFactory.publisherConfig))
                val publisher = connectionFactory.createConnection(RtcConnectionFactory.HANDLE_SCREEN_PUBLISHER, logger) {
                    peers.createSfuVideoPubPeer(it, AudioStatus(isEnabled = false, isUnmuted = false), screen)
                }
                connection = publisher
                // Trickle is handed this share coroutine's scope, which cancelling the job in
                // stopScreenShare cancels.
                publisher.startTrickle(this)
                val participant = peers.getParticipantInfo()
                val pin = socketConnection.initialPayload.value?.sfuPayload?.videoRoomPin
                // The attendee id is adjusted for SCREENSHARE_PRIMARY content, so the screen is
                // published under an id apart from the camera's. A missing room id is sent as 0.
                publisher.sendOffer(videoCodec = connectionFactory.publisherConfig.codec) { _ ->
                    JsonParser.json.encodeToJsonElement(
                        JoinAndConfigureMessage.JoinAndConfigureBody(
                            pin = pin,
                            room = participant.roomId ?: 0L,
                            display = participant.displayName,
                            attendantId = participant.attendeeId.adjustTimestamp(ContentType.SCREENSHARE_PRIMARY),
                            audio = false,
                            video = true,
                            bitrate = connectionFactory.publisherConfig.bitrate,
                            videoCodec = connectionFactory.publisherConfig.codec,
                        )
                    )
                }
                logger.d("screen share published")
                // The others learn of the share, and that it takes annotations, from the node.
                socketConnection.send(ScreenshareInitMessage(share.isPrimary))
                socketConnection.send(SharerSupportsAnnotationMessage())
                // The system ending the projection stops the share.
                screen.capturerState
                    .dropWhile { it != CapturerState.STARTED }
                    .first { it == CapturerState.STOPPED }
                // Reached only after the capturer has reported STARTED and then STOPPED; dropWhile
                // skips any STOPPED seen before STARTED.
                stopScreenShare()
            } catch (e: Exception) {
                logger.w("screen share failed", e)
                // Cancellation by stopScreenShare also lands here as a CancellationException, and
                // this second call returns at once because sharing is already false.
                stopScreenShare()
            }
        }
    }

    override fun stopScreenShare() {
        if (!sharing.value) return
        sharing.value = false
        socketConnection.send(StopScreenshareMessage(null))
        // The connection is taken and the field cleared before the close, which runs later in its
        // own coroutine.
        val closing = connection
        connection = null
        capture?.stop()
        capture?.release()
        capture = null
        job?.cancel()
        job = null
        // With no scope stored, the connection is not closed.
        scope?.launch { closing?.close() }
    }
}
