package net.evvotec.anymeeting.janus.features.media.annotation

import annotation.IAnnotationInManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.datasource.network.socket.NodeMessageFilter
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.datasource.network.socket.listenNodeEvent
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.anymeeting.janus.util.collectIn
import net.evvotec.anymeeting.meeting.domain.model.annotation.AnnotationState
import screenshare.IScreenshareInManager

/**
 * Whether the incoming screen share may be annotated: ENABLED while a screen share is shown whose sharer told the
 * meeting it takes annotations ("sa-sharer-supports-annotation"), DISABLED otherwise.
 */
class AnnotationInManager(
    private val socketConnection: SocketConnection,
    private val connectionFactory: RtcConnectionFactory,
) : IAnnotationInManager {

    private val state = MutableStateFlow(AnnotationState.DISABLED)
    private val supportingSharers = MutableStateFlow<Set<Long>>(emptySet())
    private var screenShareIn: IScreenshareInManager? = null

    override val annotationState: StateFlow<AnnotationState>
        get() = state

    override fun setDependencies(list: List<IMeetingManager>) {
        screenShareIn = list.firstOrNull { it is IScreenshareInManager } as IScreenshareInManager?
    }

    override fun startObserving(scope: CoroutineScope) {
        val source = screenShareIn ?: return
        socketConnection.listenNodeEvent<JsonObject>(NodeMessageFilter("sa-sharer-supports-annotation"))
            .collectIn(scope) { data ->
                val sharer = data["attendantId"]?.jsonPrimitive?.longOrNull ?: return@collectIn
                val supported = data["sharerSupportsAnnotation"]?.jsonPrimitive?.booleanOrNull == true
                supportingSharers.value = if (supported) supportingSharers.value + sharer else supportingSharers.value - sharer
            }
        combine(source.screenShareVideo, supportingSharers) { video, sharers ->
            if (video != null && video.attendeeId in sharers) AnnotationState.ENABLED else AnnotationState.DISABLED
        }.onEach { state.value = it }.launchIn(scope)
    }
}
