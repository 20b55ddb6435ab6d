/*
 * Logs at debug level, through the logger obtained for the given peer, the media type of the first
 * packet an RTP receiver gets.
 */
package app.webrtc.peer

import org.webrtc.MediaStreamTrack
import org.webrtc.RtpReceiver
import net.evvotec.anymeeting.janus.data.datasource.android.webrtc.RtcPeer

class FirstPacketObserver(private val peer: RtcPeer) : RtpReceiver.Observer {

    override fun onFirstPacketReceived(mediaType: MediaStreamTrack.MediaType) {
        RtcPeer.loggerOf(peer).d("First packet received: ${mediaType.name}")
    }
}
