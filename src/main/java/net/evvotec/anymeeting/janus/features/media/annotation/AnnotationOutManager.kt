package net.evvotec.anymeeting.janus.features.media.annotation

import annotation.IAnnotationOutManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory

/**
 * Whether this attendee lets others annotate its shared screen. The sources carry no message for
 * it, so this keeps the choice only.
 */
class AnnotationOutManager(
    private val socketConnection: SocketConnection,
    private val connectionFactory: RtcConnectionFactory,
) : IAnnotationOutManager {

    private val enabled = MutableStateFlow(false)

    override val annotationEnabled: StateFlow<Boolean>
        get() = enabled

    override fun setAnnotationEnabled(enabled: Boolean) {
        this.enabled.value = enabled
    }
}
