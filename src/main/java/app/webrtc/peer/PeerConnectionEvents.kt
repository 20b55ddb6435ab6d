/*
 * Turns WebRTC peer connection callbacks into Kotlin flows that other code collects: remote track
 * kinds, local ICE candidates, errors, a connection state and the latest remote data channel. ICE
 * connection changes drive the state flow. ICE gathering changes reset the candidate stream, mark
 * the state as connecting, or close the stream with a marker. Callbacks that have no effect here
 * are only logged. Emission uses tryEmit, which never suspends, so the WebRTC callback thread is
 * not held up by slow collectors.
 */
package app.webrtc.peer

import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import app.webrtc2.IRtcPeerEvents
import app.webrtc2.RtcMediaTrack
import janus.message.IceCandidate2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import net.evvotec.anymeeting.janus.data.datasource.android.webrtc.RtcDataChannelWrapper
import net.evvotec.anymeeting.janus.data.datasource.webrtc.IRtcDataChannel
import net.evvotec.anymeeting.janus.data.model.errors.RtcPeerException
import net.evvotec.anymeeting.janus.data.model.peer.RtcPeerState
import net.evvotec.anymeeting.janus.util.bufferizedEventFlow
import net.evvotec.logger.AppLogger

class PeerConnectionEvents(private val logger: AppLogger) : PeerConnection.Observer, IRtcPeerEvents {

    /**
     * Replays a peer's last two tracks (its audio and video), so a collector that subscribes late
     * or is busy still gets them.
     */
    private val mediaTracks: MutableSharedFlow<RtcMediaTrack> =
        2.bufferizedEventFlow()
    override val rtcMediaTracks: SharedFlow<RtcMediaTrack>
        get() = mediaTracks

    /**
     * Sized for up to 50 candidates. A new gathering round clears what was kept, and the end of
     * gathering adds a closing marker.
     */
    private val iceCandidates: MutableSharedFlow<IceCandidate2> =
        50.bufferizedEventFlow()
    override val candidatesFlow: SharedFlow<IceCandidate2>
        get() = iceCandidates

    /**
     * Sized 1, because an ICE failure is the only error emitted here.
     */
    private val errors: MutableSharedFlow<RtcPeerException> =
        1.bufferizedEventFlow()
    override val error: SharedFlow<RtcPeerException>
        get() = errors

    /**
     * Starts as CONNECTING before any callback arrives. It is written only by
     * onIceConnectionChange and by the GATHERING case of onIceGatheringChange.
     */
    private val peerStateFlow =
        MutableStateFlow(RtcPeerState.CONNECTING)

    // Set after the first ICE connection; later connections are reported as reconnections
    private var iceConnectedOnce: Boolean = false

    override val peerState: StateFlow<RtcPeerState>
        get() = peerStateFlow

    /**
     * Holds only the most recent data channel opened by the remote side, wrapped. A later channel
     * replaces it, and null callbacks leave it unchanged.
     */
    private val dataChannelsFlow =
        MutableStateFlow<IRtcDataChannel?>(null)

    /**
     * Returns the mutable flow itself, so callers can also set or clear the channel.
     */
    fun dataChannels(): MutableStateFlow<IRtcDataChannel?> = dataChannelsFlow

    override fun onIceCandidate(candidate: IceCandidate) {
        logger.d("iceCandidate $candidate")
        // Converts the WebRTC candidate to the app's candidate type, field for field.
        iceCandidates.tryEmit(
            IceCandidate2(
                candidate = candidate.sdp,
                sdpMid = candidate.sdpMid,
                sdpMLineIndex = candidate.sdpMLineIndex
            )
        )
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>?) {
        logger.d("onIceCandidatesRemoved $candidates")
    }

    override fun onSignalingChange(state: PeerConnection.SignalingState?) {
        logger.d("onSignalingChange $state")
    }

    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
        logger.d("onIceConnectionChange $state")
        when (state) {
            PeerConnection.IceConnectionState.CHECKING ->
                peerStateFlow.value = RtcPeerState.CONNECTING

            PeerConnection.IceConnectionState.COMPLETED,
            PeerConnection.IceConnectionState.CONNECTED -> {
                // Avoids relabelling an already connected state. For example, COMPLETED arriving
                // after CONNECTED leaves CONNECTED in place. Coming from CONNECTING or
                // DISCONNECTED, the first connection yields CONNECTED and any later one yields
                // RECONNECTED.
                if (peerStateFlow.value !in arrayOf(RtcPeerState.RECONNECTED, RtcPeerState.CONNECTED)) {
                    if (iceConnectedOnce) {
                        peerStateFlow.value = RtcPeerState.RECONNECTED
                    } else {
                        peerStateFlow.value = RtcPeerState.CONNECTED
                    }
                }
                // Set on every connected or completed event, including the first, so the next
                // connection after a drop counts as a reconnection.
                iceConnectedOnce = true
            }

            PeerConnection.IceConnectionState.DISCONNECTED ->
                peerStateFlow.value = RtcPeerState.DISCONNECTED

            PeerConnection.IceConnectionState.FAILED -> {
                val rtcPeerException = RtcPeerException(RtcPeerException.ErrorType.ICE_CONNECT_ERROR)
                // The state is set before the error is emitted, so an error collector that reads
                // peerState already sees ERROR.
                peerStateFlow.value = RtcPeerState.ERROR
                errors.tryEmit(rtcPeerException)
            }

            else -> Unit // Do nothing
        }
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        logger.d("onIceConnectionReceivingChange $receiving")
    }

    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
        logger.d("iceGatheringState $state")
        when (state) {
            // A fresh gathering round starts, so candidates kept from the previous round are
            // dropped and late collectors do not receive them.
            PeerConnection.IceGatheringState.NEW ->
                iceCandidates.resetReplayCache()

            PeerConnection.IceGatheringState.GATHERING ->
                peerStateFlow.value = RtcPeerState.CONNECTING

            // End-of-candidates marker: an entry carrying only completed = true.
            PeerConnection.IceGatheringState.COMPLETE ->
                iceCandidates.tryEmit(
                    IceCandidate2(
                        completed = true
                    )
                )

            else -> Unit // Do nothing
        }
    }

    override fun onAddStream(mediaStream: MediaStream) {
        logger.d("onAddStream $mediaStream")
    }

    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
        // Receivers without a track are ignored. Only the track kind, such as audio or video, is
        // emitted, not the track itself.
        val trackKind = receiver?.track()?.kind() ?: return
        logger.d("onAddTrack: $trackKind")
        mediaTracks.tryEmit(RtcMediaTrack(trackKind))
    }

    override fun onRemoveStream(stream: MediaStream?) {
        logger.d("onRemoveStream $stream")
    }

    override fun onDataChannel(dataChannel: DataChannel?) {
        logger.d("onDataChannel ${dataChannel?.state()}, ${dataChannel?.label()}, $dataChannel")
        if (dataChannel == null) return

        // Each new channel replaces the previous wrapper in the state flow.
        dataChannelsFlow.value = RtcDataChannelWrapper(logger, dataChannel)
    }

    override fun onRenegotiationNeeded() {
        logger.d("onRenegotiationNeeded")
    }
}
