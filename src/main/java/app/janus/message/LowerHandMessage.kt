/*
 * Picks the event by hostId: null sends "lower-hand" with no payload, while a value such as 7
 * sends "host-lower-hand" carrying HostLowerHand(attendantId = 7).
 */
package app.janus.message

import janus.node.BaseMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser

class LowerHandMessage(hostId: Long?) : BaseMessage<LowerHandMessage.HostLowerHand?>(
    eventName = if (hostId == null) "lower-hand" else "host-lower-hand",
    content = hostId?.let { HostLowerHand(it) }
) {
    // For the plain lower-hand case there is no HostLowerHand, so the cast yields null and null is
    // serialized.
    override fun toJson(): String = JsonParser.json.encodeToString(request as? HostLowerHand)

    @Serializable
    data class HostLowerHand(
        val attendantId: Long
    )
}
