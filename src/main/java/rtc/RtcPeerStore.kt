package rtc

import app.webrtc2.PeerFactory

/** The peer factory under the name the meeting component keeps it by. */
interface RtcPeerStore : PeerFactory
