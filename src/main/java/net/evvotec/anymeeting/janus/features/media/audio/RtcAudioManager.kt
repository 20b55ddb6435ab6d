package net.evvotec.anymeeting.janus.features.media.audio

import audio.IAudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import media.IMediaManager
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.model.peer.AudioStatus
import net.evvotec.anymeeting.janus.data.model.peer.PauseReason
import net.evvotec.anymeeting.janus.data.model.peer.RtcPeerState
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.logger.LoggerFactory

/**
 * The attendee's own audio: when the media session starts it publishes the microphone on the
 * shared publisher; mute and pause switch the audio track off and tell the video room
 * ("configure" with audio false), so the others stop hearing it.
 */
class RtcAudioManager(
    private val socketConnection: SocketConnection,
    private val connectionFactory: RtcConnectionFactory,
) : IAudioManager {

    private val logger = LoggerFactory.createLogger("RtcAudioManager", "Outgoing audio")

    private val muted = MutableStateFlow(false)
    private val pauseReasons = MutableStateFlow<Set<PauseReason>>(emptySet())
    private val connected = MutableStateFlow(false)
    private val peerState = MutableStateFlow(RtcPeerState.DISCONNECTED)
    private lateinit var sessionStarted: StateFlow<Boolean>
    private var stateJob: Job? = null

    override val microphoneMuted: StateFlow<Boolean>
        get() = muted

    override val audioConnected: StateFlow<Boolean>
        get() = connected

    override val audioPeerState: StateFlow<RtcPeerState>
        get() = peerState

    override fun setDependencies(list: List<IMeetingManager>) {
        sessionStarted = (list.first { it is IMediaManager } as IMediaManager).sessionStarted
    }

    override fun startObserving(scope: CoroutineScope) {
        sessionStarted.onEach { started ->
            if (started) {
                val sending = !muted.value && pauseReasons.value.isEmpty()
                connectionFactory.publishAudio.value = sending
                val connection = connectionFactory.publish(logger, AudioStatus(isEnabled = true, isUnmuted = sending))
                connection.startTrickle(scope)
                stateJob?.cancel()
                stateJob = scope.launch {
                    connection.peer.events.peerState.collectLatest { state ->
                        peerState.value = state
                        connected.value = state == RtcPeerState.CONNECTED && pauseReasons.value.isEmpty()
                    }
                }
            } else {
                stateJob?.cancel()
                stateJob = null
                connected.value = false
                peerState.value = RtcPeerState.DISCONNECTED
                connectionFactory.releasePublisher()
            }
        }.launchIn(scope)

        combine(muted, pauseReasons) { isMuted, reasons -> !isMuted && reasons.isEmpty() }
            .distinctUntilChanged()
            .drop(1)
            .onEach { sending ->
                logger.d("audio ${if (sending) "on" else "off"}")
                connectionFactory.publishAudio.value = sending
                connectionFactory.publisher.value?.let {
                    it.peer.setAudioEnabled(sending)
                    connectionFactory.configurePublisher()
                }
            }
            .launchIn(scope)
    }

    override fun setMicrophoneMuted(muted: Boolean) {
        this.muted.value = muted
    }

    override fun setAudioPaused(paused: Boolean, reason: PauseReason) {
        pauseReasons.value = if (paused) pauseReasons.value + reason else pauseReasons.value - reason
        connected.value = peerState.value == RtcPeerState.CONNECTED && pauseReasons.value.isEmpty()
    }
}
