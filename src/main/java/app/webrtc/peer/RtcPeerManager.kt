/*
 * Holds the configuration for one meeting connection and builds WebRTC peers and video capturers
 * from it. init must run before any peer or capturer is created. It builds an RtcPeerConfig from
 * the current session key and media options and publishes its video codec. Because the key and
 * options are read at init time, changing them afterwards does not alter the built config. Getters
 * that go through peerConfig throw before init, while those that read config directly return null.
 */
package app.webrtc.peer

import org.webrtc.EglBase
import android.content.Context
import app.janus.event.NodeEventInitialPayload
import app.webrtc2.ICaptureManager
import app.webrtc2.IRtcPeer
import app.webrtc2.IRtcPeerManager
import com.lambdapioneer.argon2kt.Argon2Kt
import com.lambdapioneer.argon2kt.Argon2Mode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import janus.settings.NodeConnectionInfo
import janus.settings.WebRtcConfiguration
import net.evvotec.anymeeting.janus.data.datasource.android.webrtc.RtcPeer
import net.evvotec.anymeeting.janus.data.datasource.android.webrtc.RtcPeerConfig
import net.evvotec.anymeeting.janus.data.datasource.android.webrtc.capture.CameraCapturerManager
import net.evvotec.anymeeting.janus.data.datasource.android.webrtc.capture.ScreenShareCapturerManager
import net.evvotec.anymeeting.janus.data.model.errors.RtcPeerException
import net.evvotec.anymeeting.janus.data.model.meeting.VideoCodecType
import net.evvotec.anymeeting.janus.data.model.peer.AudioStatus
import net.evvotec.logger.AppLogger
import video.config.ParticipantInfo
import video.config.SipAccount

class RtcPeerManager(
    private val context: Context,
    private val eglContext: EglBase.Context?,
    private val label: String,
) : IRtcPeerManager {

    private var config: RtcPeerConfig? = null

    /**
     * Post-incremented for each generated name, so the first name ends in -0 and the next in -1.
     * Before init, the name part reads "null".
     */
    private var connectionCounter: Int = 0

    private var mediaOptions: WebRtcConfiguration = WebRtcConfiguration()

    private val sessionKeyState = MutableStateFlow<String?>(null)
    /**
     * True once a non-null key has been set through setSessionKey.
     */
    override val hasSessionKey: Boolean
        get() = sessionKeyState.value != null

    /**
     * Starts at VP8 and is overwritten by init with the config's codec. setCodec changes the
     * config but not this flow.
     */
    private val videoCodecState = MutableStateFlow(VideoCodecType.VP8)
    override val videoCodec: SharedFlow<VideoCodecType>
        get() = videoCodecState

    /**
     * Hashes the room password with Argon2id, using the room sid as salt, and returns the raw hash
     * as hex. A missing password or sid gives null. The result is not stored; setSessionKey does
     * that.
     */
    override fun getSessionKey(roomPassword: String?, roomSid: String?): String? {
        if (roomSid != null && roomPassword != null) {
            return Argon2Kt().hash(
                Argon2Mode.ARGON2_ID,
                roomPassword.toByteArray(),
                roomSid.toByteArray()
            ).rawHashAsHexadecimal()
        }
        return null
    }

    override fun setSessionKey(sessionKey: String?) {
        sessionKeyState.value = sessionKey
    }

    override fun init(
        meetingId: Long,
        connectionInfo: NodeConnectionInfo,
        initialPayload: NodeEventInitialPayload,
    ) {
        val config = RtcPeerConfig(
            meetingId,
            sessionKeyState.value,
            mediaOptions,
            context,
            eglContext,
            label,
            connectionInfo,
            initialPayload
        )
        videoCodecState.value = config.videoCodec
        this.config = config
    }

    /**
     * Non-null view of config. Before init it throws IllegalStateException with this message.
     */
    private val peerConfig: RtcPeerConfig
        get() {
            return config ?: error("Peer config not initialised")
        }

    // Unique name per created peer connection: "PC.<name>-<counter>"
    override fun generatePeerConnectionName(): String = "PC.${config?.name}-${connectionCounter++}"

    override fun getName(): String? = config?.name

    override fun getPassword(): String = peerConfig.password

    override fun getAttendeeId(): Long? = config?.participantInfo?.attendeeId

    override fun getMeetingId(): Long? = config?.meetingId

    override fun getCodecLabel(): String? = config?.iceTransportsType?.name

    override fun getSipAccount(): SipAccount = peerConfig.sipAccount

    override fun getParticipantInfo(): ParticipantInfo = peerConfig.participantInfo

    override fun getServerLabel(): String? = config?.sdpSemantics?.name

    override fun setCodec(codec: VideoCodecType) {
        config?.updateVideoCodec(codec)
    }

    override fun getWebRtcOptions(): WebRtcConfiguration = mediaOptions

    override fun setWebRtcOptions(mediaOptions: WebRtcConfiguration) {
        this.mediaOptions = mediaOptions
    }

    /**
     * Applies the relay switch both to the options object, which the next init reads, and to the
     * current config if there is one.
     */
    override fun setRelayMode() {
        mediaOptions.enableIceTransportsRelay()
        config?.switchToRelay()
    }

    /** The SIP leg's peer: the microphone goes to the conference and its audio comes back. */
    override fun createMcuPeer(logger: AppLogger): IRtcPeer = createPeer(logger).also { it.addAudioTransceiver(true) }

    /**
     * Adds no local media; it only asks for remote audio, and only when requestAudio is true.
     */
    override fun createSfuSubPeer(logger: AppLogger, requestAudio: Boolean): IRtcPeer =
        createPeer(logger).also { peer ->
            if (requestAudio) peer.requestAudio()
        }

    /**
     * Publishes through transceivers only. Audio is added when the mic is enabled, starting muted
     * or unmuted as micStatus says, and video is always added.
     */
    override fun createSfuPubPeer(logger: AppLogger, micStatus: AudioStatus): IRtcPeer =
        createPeer(logger).also { peer ->
            if (micStatus.isEnabled) peer.addAudioTransceiver(micStatus.isUnmuted)
            peer.addVideoTransceiver()
        }

    /**
     * Unlike createSfuPubPeer, this adds actual tracks: an audio track when the mic is enabled,
     * and a video track built from the given capture manager.
     */
    override fun createSfuVideoPubPeer(
        logger: AppLogger,
        micStatus: AudioStatus,
        captureManager: ICaptureManager,
    ): IRtcPeer =
        createPeer(logger).also { peer ->
            if (micStatus.isEnabled) peer.addAudioTrack(micStatus.isUnmuted)
            peer.addVideoTrack(captureManager)
        }

    override fun createCameraCapturerManager(): ICaptureManager {
        val config = peerConfig
        // isScreencast is false for the camera; the screen-share variant below passes true.
        val videoSource = config.peerConnectionFactory.createVideoSource(false)

        return CameraCapturerManager(
            context = context,
            eglBaseContext = eglContext,
            videoSource = videoSource
        )
    }

    override fun createScreenShareCapturerManager(): ICaptureManager {
        val config = peerConfig
        val videoSource = config.peerConnectionFactory.createVideoSource(true)

        return ScreenShareCapturerManager(
            context = context,
            eglBaseContext = eglContext,
            videoSource = videoSource
        )
    }

    /**
     * Builds a local preview track on the capture manager's source and attaches that manager's
     * sink. Other ICaptureManager types and a missing config are silently ignored, and the track
     * is neither kept nor added to any peer connection.
     */
    override fun startCapturingVideo(captureManager: ICaptureManager) {
        val videoSource = when (captureManager) {
            is CameraCapturerManager -> captureManager.videoSource
            is ScreenShareCapturerManager -> captureManager.videoSource
            else -> return
        }
        val videoSink = when (captureManager) {
            is CameraCapturerManager -> captureManager.videoSink
            is ScreenShareCapturerManager -> captureManager.videoSink
            else -> return
        }

        val factory = config?.peerConnectionFactory ?: return
        factory.createVideoTrack("Stub", videoSource).addSink(videoSink)
    }

    /**
     * Each peer gets its own PeerConnectionEvents, so state and flows are not shared between
     * peers. Without init, this throws RtcPeerException.
     */
    private fun createPeer(logger: AppLogger): RtcPeer {
        val config = this.config ?: throw RtcPeerException(
            RtcPeerException.ErrorType.PEER_INIT_FAILED,
            "Failed to create sip"
        )
        return RtcPeer(
            logger = logger,
            factory = config.peerConnectionFactory,
            config = config.rtcConfiguration,
            observer = PeerConnectionEvents(logger = logger),
            initialPayload = config.initialPayload
        )
    }

    override fun release() {
        // Do nothing
    }

    override fun reset() {
        // Do nothing
    }
}
