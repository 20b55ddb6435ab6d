package app.webrtc2

import rtc.RtcPeerStore

/** The interface RtcPeerManager implements: the peer factory under all the names its users know it by. */
interface IRtcPeerManager : RtcPeerStore
