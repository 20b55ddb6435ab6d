/*
 * Wraps a reaction string in an EmojiReactionRequest payload for the "attendee-reaction-updated"
 * event, and serializes the message's request to JSON through the shared JsonParser instance.
 */
package app.janus.message

import janus.node.BaseMessage
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser

internal class AttendeeReactionMessage(reaction: String) : BaseMessage<AttendeeReactionMessage.EmojiReactionRequest>(
    eventName = "attendee-reaction-updated",
    content = EmojiReactionRequest(reaction),
) {

    /**
     * The safe cast gives null when request is null or some other type, so a null value is encoded
     * instead of a ClassCastException being thrown.
     */
    override fun toJson(): String = JsonParser.json.encodeToString(request as? EmojiReactionRequest)

    @Serializable
    data class EmojiReactionRequest(
        val reaction: String
    )
}
