package net.evvotec.anymeeting.janus.features.media.annotation

import annotation.IAnnotationInManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.anymeeting.meeting.domain.model.annotation.AnnotationState
import screenshare.IScreenshareInManager

/**
 * Whether annotating the incoming screen share is on. Nothing in the sources says how another
 * attendee turns it on, so it is ENABLED only while a screen share is shown and no further.
 */
class AnnotationInManager(
    private val socketConnection: SocketConnection,
    private val connectionFactory: RtcConnectionFactory,
) : IAnnotationInManager {

    private val state = MutableStateFlow(AnnotationState.DISABLED)
    private var screenShareIn: IScreenshareInManager? = null

    override val annotationState: StateFlow<AnnotationState>
        get() = state

    override fun setDependencies(list: List<IMeetingManager>) {
        screenShareIn = list.firstOrNull { it is IScreenshareInManager } as IScreenshareInManager?
    }

    override fun startObserving(scope: CoroutineScope) {
        val source = screenShareIn ?: return
        scope.launch {
            source.screenShareVideo.collectLatest {
                state.value = if (it != null) AnnotationState.ENABLED else AnnotationState.DISABLED
            }
        }
    }
}
