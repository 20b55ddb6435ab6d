/*
 * Passes peer connection callbacks unchanged to a wrapped observer, so that a subclass can sit
 * between the peer connection and that observer. Every callback overridden here except onAddTrack
 * is final. That makes onAddTrack the only one a subclass can intercept; the others always reach
 * the delegate exactly as received.
 */
package app.webrtc.peer

import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

open class ObserverDelegate(private val delegate: PeerConnection.Observer) :
    PeerConnection.Observer {

    final override fun onIceCandidate(candidate: IceCandidate) {
        delegate.onIceCandidate(candidate)
    }

    final override fun onAddStream(mediaStream: MediaStream) {
        delegate.onAddStream(mediaStream)
    }

    final override fun onSignalingChange(state: PeerConnection.SignalingState?) {
        delegate.onSignalingChange(state)
    }

    final override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
        delegate.onIceConnectionChange(state)
    }

    final override fun onIceConnectionReceivingChange(receiving: Boolean) {
        delegate.onIceConnectionReceivingChange(receiving)
    }

    final override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
        delegate.onIceGatheringChange(state)
    }

    final override fun onRemoveStream(stream: MediaStream?) {
        delegate.onRemoveStream(stream)
    }

    final override fun onDataChannel(channel: DataChannel?) {
        delegate.onDataChannel(channel)
    }

    /**
     * Open, unlike the other callbacks. An override that does not call super keeps the delegate
     * from hearing about added tracks.
     */
    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
        delegate.onAddTrack(receiver, streams)
    }

    final override fun onRenegotiationNeeded() {
        delegate.onRenegotiationNeeded()
    }

    final override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
        delegate.onIceCandidatesRemoved(candidates)
    }
}
