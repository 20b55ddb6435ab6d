package app.janus.subscriber

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The videoroom request that subscribes a handle to one publisher's feed (the standard Janus
 * videoroom "join" as a subscriber); the plugin answers with an offer that
 * [SubscriberStartRoomMessage]'s "start" answers.
 */
@Serializable
@SerialName("net.evvotec.anymeeting.janus.data.model.janus.message.subscriber.SubscriberJoin.Body")
class SubscriberJoinBody(
    val room: Long,
    val feed: Long,
    @SerialName("private_id") val privateId: Long? = null,
    @Required val request: String = "join",
    @Required val ptype: String = "subscriber",
)
