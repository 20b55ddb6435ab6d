/*
 * Holds at most one annotation connection at a time, to the sharer picked when annotation was
 * switched on. setAnnotationEnabled records that sharer and sends the request. The listeners from
 * startObserving then answer only offers and candidates from that sharer addressed to this
 * attendee, building a fresh peer for each offer and replacing the previous one. The peer, the
 * sharer id and the candidate job are shared by these steps, and close resets them all when
 * annotation is switched off. startObserving must have run before any offer can be answered.
 */
package net.evvotec.anymeeting.janus.features.media.annotation

import annotation.IAnnotationOutManager
import app.annotation.message.AnnotationIceCompleteMessage
import app.annotation.message.MeetingUpdateMessage
import app.annotation.message.ModerationMessage
import app.annotation.message.SendChatMessage
import app.salut.IceCandidateEvent
import app.salut.SdpAnswer
import app.salut.SdpOffer
import app.webrtc2.IRtcPeer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser
import net.evvotec.anymeeting.janus.data.datasource.network.socket.NodeMessageFilter
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.datasource.network.socket.listenNodeEvent
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.anymeeting.janus.util.collectIn
import net.evvotec.anymeeting.meeting.domain.model.annotation.DrawEvent
import net.evvotec.logger.LoggerFactory
import screenshare.IScreenshareInManager

/**
 * This attendee's annotation on the screen another attendee shares. Turning it on asks the sharer for a connection
 * through the node ("sa-request-connection"); the sharer's offer ("sa-offer-created") is answered with the colour
 * the user chose for the pen ("sa-answer-created"), candidates go both ways ("sa-new-ice-candidate"), and the
 * strokes' points then go to the sharer on the data channel the sharer opened, one [DrawEvent] as JSON per message;
 * it is [connecting] from the request until that channel arrives. Turning it off closes the connection.
 */
class AnnotationOutManager(
    private val socketConnection: SocketConnection,
    private val connectionFactory: RtcConnectionFactory,
) : IAnnotationOutManager {

    private val logger = LoggerFactory.createLogger("AnnotationOutManager", "Annotation")

    /**
     * The switch the user sets. connectingState tracks the connection separately.
     */
    private val enabled = MutableStateFlow(false)
    /**
     * True from a request until the answered peer's data channel arrives, or until close.
     */
    private val connectingState = MutableStateFlow(false)
    private var screenShareIn: IScreenshareInManager? = null
    private var scope: CoroutineScope? = null
    private var peer: IRtcPeer? = null
    /**
     * The sharer the request went to. Offers and candidates from any other attendee are ignored.
     */
    private var sharerId: Long? = null
    /**
     * Collects the current peer's candidates. It is cancelled whenever the peer is replaced or
     * closed, so an old peer's candidates stop going out.
     */
    private var candidatesJob: Job? = null
    /**
     * Sent with every answer, so a change after an answer needs a new request.
     */
    private var penColor = PEN_COLOR

    override val annotationEnabled: StateFlow<Boolean>
        get() = enabled

    override val connecting: StateFlow<Boolean>
        get() = connectingState

    override fun setDependencies(list: List<IMeetingManager>) {
        screenShareIn = list.firstOrNull { it is IScreenshareInManager } as IScreenshareInManager?
    }

    override fun startObserving(scope: CoroutineScope) {
        this.scope = scope
        socketConnection.listenNodeEvent<SdpOffer>(NodeMessageFilter("sa-offer-created"))
            .collectIn(scope) { offer -> if (offer.remotePlayerId == myId() && offer.localPlayerId == sharerId) answer(scope, offer) }
        socketConnection.listenNodeEvent<IceCandidateEvent>(NodeMessageFilter("sa-new-ice-candidate"))
            .collectIn(scope) { event ->
                if (event.remotePlayerId == myId() && event.localPlayerId == sharerId) event.candidate?.let { peer?.addIceCandidate(it) }
            }
    }

    override fun setAnnotationEnabled(enabled: Boolean) {
        // Setting the same value twice does nothing, so a repeated enable sends no second request.
        if (this.enabled.value == enabled) return
        this.enabled.value = enabled
        // Turning off closes at once. close returns Unit, so return close() just ends the method.
        if (!enabled) return close()
        // The sharer is whoever's screen share is shown now. With none shown, nothing is requested
        // and connecting stays false.
        val sharer = screenShareIn?.screenShareVideo?.value?.attendeeId ?: return
        sharerId = sharer
        connectingState.value = true
        socketConnection.send(ModerationMessage(sharer))
    }

    override fun sendDrawEvent(event: DrawEvent) {
        // Strokes made before the sharer's channel arrives, or after close, are dropped.
        val channel = peer?.dataChannels()?.value ?: return
        // Each event is stamped with this attendee's id as a string, or null when the id is
        // unknown, before encoding.
        channel.send(JsonParser.json.encodeToString(event.copy(attendeeId = myId()?.toString())))
    }

    override fun setPenColor(color: String) {
        if (penColor == color) return
        // The new colour is stored first, so the answer to the request below already carries it.
        penColor = color
        // The sharer learns the colour from the connection's answer: a connection that is on is asked for again.
        sharerId?.takeIf { enabled.value }?.let {
            connectingState.value = true
            socketConnection.send(ModerationMessage(it))
        }
    }

    private suspend fun answer(scope: CoroutineScope, offer: SdpOffer) {
        // Without an own attendee id, the offer is not answered.
        val me = myId() ?: return
        // Any earlier peer is closed before the new one takes its place, so a second offer, as
        // after a colour change, replaces the connection instead of adding one.
        peer?.close()
        val next = connectionFactory.peers.createSfuSubPeer(logger, false)
        peer = next
        // Cancelled before the new job starts, so candidates of the closed peer stop being sent.
        candidatesJob?.cancel()
        // Here remote is the sharer, the offer's localPlayerId, and me is this attendee.
        candidatesJob = socketConnection.trickleAnnotationCandidates(scope, next, offer.localPlayerId, me)
        // The remote offer is set first, then the answer is created and set locally. Each first()
        // waits for its step's result before the next step runs.
        next.setRemoteDescription(offer.jsep).first()
        val answer = next.createAnswer().first()
        next.setLocalDescription(answer).first()
        // The answer carries the current pen colour, and that is how the sharer learns it.
        socketConnection.send(SendChatMessage(SdpAnswer(offer.localPlayerId, me, penColor, answer)))
        logger.d("annotation connection to ${offer.localPlayerId} answered")
        // The connection is made once the sharer's data channel arrives.
        scope.launch { next.dataChannels().first { it != null }; if (peer === next) connectingState.value = false }
    }

    /**
     * Clears everything a connection set up. enabled is left to the caller.
     */
    private fun close() {
        candidatesJob?.cancel()
        candidatesJob = null
        peer?.close()
        peer = null
        // With sharerId null, later offers and candidates no longer match any sharer.
        sharerId = null
        connectingState.value = false
    }

    private fun myId(): Long? = connectionFactory.peers.getAttendeeId()

    private companion object {
        /** The pen's colour until the user chose one (the ink's default red). */
        const val PEN_COLOR = "#FF0000"
    }
}

/**
 * Sends [peer]'s candidates for the annotation connection from [me] to [remote] through the node, and then that its
 * gathering is complete.
 */
internal fun SocketConnection.trickleAnnotationCandidates(scope: CoroutineScope, peer: IRtcPeer, remote: Long, me: Long): Job =
    peer.events.candidatesFlow.collectIn(scope) {
        // A candidate event marked completed sends the completion message instead of a candidate.
        // A null completed counts as not done.
        send(if (it.completed == true) AnnotationIceCompleteMessage(remote, me) else MeetingUpdateMessage(it, remote, me))
    }
