/*
 * Runs one SIP call per media session. Each start from IMediaManager's sessionStarted publishes
 * without audio and builds a new SIP connection. Each stop cancels the state job, closes the call
 * and releases the publisher. Mute and the pause reasons combine into one sending flag, which
 * drives the call's microphone and its renegotiation. Together with the peer's state, that flag
 * also sets audioConnected. setDependencies must run before startObserving, since it fills the
 * lateinit sessionStarted.
 */
package net.evvotec.anymeeting.janus.features.media.audio

import analytics.ConfigSource
import analytics.MediaStatsSource
import app.attendant.AttendantSipInfo
import audio.IAudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import media.IMediaManager
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.model.peer.AudioStatus
import net.evvotec.anymeeting.janus.data.model.peer.PauseReason
import net.evvotec.anymeeting.janus.data.model.peer.RtcPeerState
import net.evvotec.anymeeting.janus.features.analytics.PeerStatsReader
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnection
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.logger.LoggerFactory
import sip.AttachVideoroomRequest
import sip.CallStartRequest
import sip.CallUpdateRequest
import sip.RegisterRequest

/**
 * The meeting's audio, over a SIP call through the gateway: when the media session starts, the
 * shared publisher joins the video room without audio, and a SIP handle registers the leg's user
 * name, calls the meeting's SIP URI with the microphone's offer (the mute state in its headers)
 * and attaches the call to the video room; the conference's audio comes back on the call. Mute
 * and pause switch the microphone off and renegotiate the call ("update"); the end of the
 * session hangs it up. The call's stats are its audio's, both ways.
 */
class RtcAudioManager(
    private val socketConnection: SocketConnection,
    private val connectionFactory: RtcConnectionFactory,
) : IAudioManager, MediaStatsSource {

    private val logger = LoggerFactory.createLogger("RtcAudioManager", "Outgoing audio")

    private val muted = MutableStateFlow(false)
    /**
     * A set, so several reasons can pause audio at once, and sending resumes only when the last
     * one is removed. Adding the same reason twice has no further effect.
     */
    private val pauseReasons = MutableStateFlow<Set<PauseReason>>(emptySet())
    /**
     * True only while the peer is CONNECTED and nothing pauses audio. Both the state job and
     * setAudioPaused write it.
     */
    private val connected = MutableStateFlow(false)
    private val peerState = MutableStateFlow(RtcPeerState.DISCONNECTED)
    /**
     * Filled by setDependencies. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sessionStarted: StateFlow<Boolean>
    /**
     * Mirrors the current call's peer state. A new job replaces it with each call, and it is
     * cancelled at session end.
     */
    private var stateJob: Job? = null
    /**
     * Null between sessions, and also while startCall is registering and placing the call.
     */
    private var call: RtcConnection? = null
    private val statsReader = PeerStatsReader()

    override val microphoneMuted: StateFlow<Boolean>
        get() = muted

    override val audioConnected: StateFlow<Boolean>
        get() = connected

    override val audioPeerState: StateFlow<RtcPeerState>
        get() = peerState

    override fun setDependencies(list: List<IMeetingManager>) {
        // first throws NoSuchElementException if the list holds no IMediaManager.
        sessionStarted = (list.first { it is IMediaManager } as IMediaManager).sessionStarted
    }

    override fun startObserving(scope: CoroutineScope) {
        // onEach handles each value in turn in one coroutine, so the next value waits until
        // startCall returns.
        sessionStarted.onEach { started ->
            if (started) {
                // The publisher joins with audio off, because the audio travels on the SIP call
                // instead.
                connectionFactory.publish(logger, AudioStatus(isEnabled = false, isUnmuted = false)).startTrickle(scope)
                startCall(scope)
            } else {
                stateJob?.cancel()
                stateJob = null
                connected.value = false
                peerState.value = RtcPeerState.DISCONNECTED
                call?.close()
                call = null
                // Released after the call is closed, and the next start publishes again.
                connectionFactory.releasePublisher()
            }
        }.launchIn(scope)

        // Sending is true only when unmuted with no pause reason; for example, unmuted with one
        // reason gives false. drop(1) skips the first value, since startCall sets the microphone
        // itself.
        combine(muted, pauseReasons) { isMuted, reasons -> !isMuted && reasons.isEmpty() }
            .distinctUntilChanged()
            .drop(1)
            .onEach { sending ->
                logger.d("audio ${if (sending) "on" else "off"}")
                // With no call yet, the change is not sent here. startCall reads the state again
                // once the call is placed.
                call?.let { updateCall(it, sending) }
            }
            .launchIn(scope)
    }

    /** Switches the microphone on the call and renegotiates it ("update"), so the gateway hears of it. */
    private suspend fun updateCall(connection: RtcConnection, sending: Boolean) {
        connection.peer.setAudioEnabled(sending)
        // sendOfferRequest hands the new offer to the lambda, which pairs it with the handle's
        // plugin data.
        connection.sendOfferRequest { CallUpdateRequest(it, connection.pluginData) }
    }

    /**
     * The same rule as the combined flow, read at a single moment.
     */
    private fun sending() = !muted.value && pauseReasons.value.isEmpty()

    /**
     * Registers the SIP leg (a guest of the leg's user name), calls the meeting's SIP URI with the
     * microphone's offer and, once the publisher has joined the video room, attaches the call to it.
     */
    private suspend fun startCall(scope: CoroutineScope) {
        val peers = connectionFactory.peers
        // Every session builds a new connection on the SIP handle.
        val connection = connectionFactory.createConnection(RtcConnectionFactory.HANDLE_SIP, logger) { peers.createMcuPeer(it) }
        // The room id for the later attach comes from this info.
        val info = AttendantSipInfo(connection.pluginData, peers.getParticipantInfo(), peers.getSipAccount(), isSipEnabled = false)
        connection.startTrickle(scope)
        // A job left from an earlier call is cancelled, so only the new peer's state is mirrored.
        stateJob?.cancel()
        stateJob = scope.launch {
            connection.peer.events.peerState.collectLatest { state ->
                peerState.value = state
                // A pause set while CONNECTED keeps connected false. setAudioPaused recomputes it
                // when the reason is removed.
                connected.value = state == RtcPeerState.CONNECTED && pauseReasons.value.isEmpty()
            }
        }
        // Registration goes first, and the call is placed only after this request returns.
        connection.sendRequest(RegisterRequest(info))
        // Taken once, so the offer and its audioMuted header agree.
        val sending = sending()
        connection.peer.setAudioEnabled(sending)
        connection.sendOfferRequest { CallStartRequest(info, it, audioMuted = !sending) }
        // Set only now, so the combined flow's updates reach a call only after it has been placed.
        call = connection
        // A mute or unmute while the call was set up.
        if (sending() != sending) updateCall(connection, sending())
        // Suspends until the publisher's private id is known. The call is attached to the room
        // only then.
        val privateId = connectionFactory.publisherPrivateId.filterNotNull().first()
        // A room id missing from the participant info is sent as 0.
        connection.sendRequest(AttachVideoroomRequest(info.attendantInfo.roomId ?: 0L, privateId, connection.pluginData))
    }

    /**
     * A failed read gives an empty list. Otherwise it holds the outgoing and incoming audio, each
     * left out when the reader has none. With no call, read receives null.
     */
    override suspend fun readMediaStats(): List<ConfigSource> =
        if (statsReader.read(call?.peer)) listOfNotNull(statsReader.audioOut(), statsReader.audioIn()) else emptyList()

    override fun setMicrophoneMuted(muted: Boolean) {
        this.muted.value = muted
    }

    override fun setAudioPaused(paused: Boolean, reason: PauseReason) {
        pauseReasons.value = if (paused) pauseReasons.value + reason else pauseReasons.value - reason
        // Recomputed here because a pause changes connected without any change in peer state. For
        // example, CONNECTED with a reason just added gives false.
        connected.value = peerState.value == RtcPeerState.CONNECTED && pauseReasons.value.isEmpty()
    }
}
