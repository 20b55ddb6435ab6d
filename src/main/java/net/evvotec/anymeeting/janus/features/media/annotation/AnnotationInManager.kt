/*
 * Runs two independent flows, both wired in startObserving, which does nothing unless
 * setDependencies found a screen-share-in manager. The viewing side keeps the set of sharers that
 * announced annotation support and combines it with the shown screen share to drive
 * annotationState. The sharing side keeps one peer per annotator in a map. A connection request
 * while this attendee shares builds a peer, a data channel and an offer. The answer and the
 * candidates addressed to this attendee are matched to that peer by the annotator's id. The end of
 * sharing closes all the peers.
 */
package net.evvotec.anymeeting.janus.features.media.annotation

import annotation.IAnnotationInManager
import annotations.AnnotationAction
import app.annotation.message.SendChatMessage
import app.salut.IceCandidateEvent
import app.salut.SdpAnswer
import app.salut.SdpOffer
import app.webrtc2.IRtcPeer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser
import net.evvotec.anymeeting.janus.data.datasource.network.socket.NodeMessageFilter
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.datasource.network.socket.listenNodeEvent
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.anymeeting.janus.util.collectIn
import net.evvotec.anymeeting.meeting.domain.model.annotation.AnnotationState
import net.evvotec.anymeeting.meeting.domain.model.annotation.DrawEvent
import net.evvotec.logger.LoggerFactory
import screenshare.IScreenshareInManager
import screenshare.IScreenshareOutManager

/**
 * Annotations coming in. For the screen share this attendee sees: ENABLED while a screen share is shown whose sharer
 * told the meeting it takes annotations ("sa-sharer-supports-annotation"), DISABLED otherwise. For the screen this
 * attendee shares: an annotator who asks for a connection ("sa-request-connection") gets an offer with a data channel
 * ("sa-offer-created"); its answer gives its pen's colour ([AnnotationAction]), candidates go both ways, and each
 * [DrawEvent] it sends on the channel comes out of [remoteAnnotations].
 */
class AnnotationInManager(
    private val socketConnection: SocketConnection,
    private val connectionFactory: RtcConnectionFactory,
) : IAnnotationInManager {

    private val logger = LoggerFactory.createLogger("AnnotationInManager", "Annotation")

    private val state = MutableStateFlow(AnnotationState.DISABLED)
    /**
     * Ids of sharers whose last message said they support annotation. A later false removes the id
     * again.
     */
    private val supportingSharers = MutableStateFlow<Set<Long>>(emptySet())
    /**
     * Carries both AnnotationAction and DrawEvent, hence Any. The 64 extra slots let bursts of
     * strokes be emitted without suspending until the buffer fills.
     */
    private val annotations = MutableSharedFlow<Any>(extraBufferCapacity = 64)
    /**
     * Keyed by the annotator's attendee id. Each annotator has at most one peer, since offer
     * closes any previous one first.
     */
    private val annotators = mutableMapOf<Long, IRtcPeer>()
    private var screenShareIn: IScreenshareInManager? = null
    private var screenShareOut: IScreenshareOutManager? = null

    override val annotationState: StateFlow<AnnotationState>
        get() = state

    override val remoteAnnotations: SharedFlow<Any>
        get() = annotations

    override fun setDependencies(list: List<IMeetingManager>) {
        // The first matching manager of each kind is taken. Either one stays null if the list has
        // none.
        screenShareIn = list.firstOrNull { it is IScreenshareInManager } as IScreenshareInManager?
        screenShareOut = list.firstOrNull { it is IScreenshareOutManager } as IScreenshareOutManager?
    }

    override fun startObserving(scope: CoroutineScope) {
        // Without a screen-share-in manager nothing is observed at all, the sharing side included,
        // and the state stays DISABLED.
        val source = screenShareIn ?: return
        socketConnection.listenNodeEvent<JsonObject>(NodeMessageFilter("sa-sharer-supports-annotation"))
            .collectIn(scope) { data ->
                val sharer = data["attendantId"]?.jsonPrimitive?.longOrNull ?: return@collectIn
                // A missing or non-boolean flag counts as false and so removes the sharer.
                val supported = data["sharerSupportsAnnotation"]?.jsonPrimitive?.booleanOrNull == true
                supportingSharers.value = if (supported) supportingSharers.value + sharer else supportingSharers.value - sharer
            }
        // Re-evaluated whenever the shown video or the set changes. For example, video from
        // attendee 7 with the set {7} gives ENABLED. A later false for 7 then turns it DISABLED
        // without the video changing.
        combine(source.screenShareVideo, supportingSharers) { video, sharers ->
            if (video != null && video.attendeeId in sharers) AnnotationState.ENABLED else AnnotationState.DISABLED
        }.onEach { state.value = it }.launchIn(scope)

        socketConnection.listenNodeEvent<JsonObject>(NodeMessageFilter("sa-request-connection"))
            .collectIn(scope) { data ->
                val annotator = data["attendantId"]?.jsonPrimitive?.longOrNull ?: return@collectIn
                // Requests are ignored unless this attendee is sharing right now. With no
                // out-manager the check is false and nothing is offered.
                if (screenShareOut?.isScreenSharing?.value == true) offer(scope, annotator)
            }
        // Here localPlayerId is the annotator and remotePlayerId must be this attendee. An answer
        // for an annotator without a peer, or one meant for someone else, is dropped.
        socketConnection.listenNodeEvent<SdpAnswer>(NodeMessageFilter("sa-answer-created"))
            .collectIn(scope) { answer ->
                val peer = annotators[answer.localPlayerId]?.takeIf { answer.remotePlayerId == myId() } ?: return@collectIn
                // The pen colour goes out only after the remote description is set, because
                // first() waits for that step's result.
                peer.setRemoteDescription(answer.jsep).first()
                annotations.emit(AnnotationAction(answer.localPlayerId, answer.penColor))
            }
        // Candidates are applied only when they are addressed to this attendee and the annotator
        // already has a peer. Any candidate that arrives before that is dropped.
        socketConnection.listenNodeEvent<IceCandidateEvent>(NodeMessageFilter("sa-new-ice-candidate"))
            .collectIn(scope) { event ->
                if (event.remotePlayerId == myId()) event.candidate?.let { annotators[event.localPlayerId]?.addIceCandidate(it) }
            }
        // A StateFlow delivers its current value first, so this also runs once at start. When not
        // sharing, it runs on an empty map.
        screenShareOut?.isScreenSharing?.collectIn(scope) { sharing -> if (!sharing) closeAll() }
    }

    /** Offers [annotator] a connection with a data channel for its strokes. */
    private suspend fun offer(scope: CoroutineScope, annotator: Long) {
        // Without an own attendee id, no peer is built and the request is dropped.
        val me = myId() ?: return
        // A repeated request from the same annotator replaces its old peer, which is closed first.
        annotators.remove(annotator)?.close()
        val peer = connectionFactory.peers.createSfuSubPeer(logger, false)
        annotators[annotator] = peer
        // Text that does not decode as a DrawEvent is skipped instead of ending the collector.
        peer.createDataChannel(CHANNEL).messages.collectIn(scope) { text ->
            runCatching { JsonParser.json.decodeFromString(DrawEvent.serializer(), text) }.getOrNull()?.let { annotations.emit(it) }
        }
        // In the candidates sent, remote is the annotator and me is this attendee.
        socketConnection.trickleAnnotationCandidates(scope, peer, annotator, me)
        val offer = peer.createOffer().first()
        peer.setLocalDescription(offer).first()
        // Sent without waiting for a reply. The answer comes back later as its own node event.
        socketConnection.send(SendChatMessage(SdpOffer(annotator, me, offer)))
        logger.d("annotation connection offered to $annotator")
    }

    /**
     * Closes and forgets every peer, so a later request starts from an empty map.
     */
    private fun closeAll() {
        annotators.values.forEach { it.close() }
        annotators.clear()
    }

    /**
     * Read fresh at every use, so a change in the peers' attendee id is seen at once.
     */
    private fun myId(): Long? = connectionFactory.peers.getAttendeeId()

    private companion object {
        const val CHANNEL = "annotations"
    }
}
