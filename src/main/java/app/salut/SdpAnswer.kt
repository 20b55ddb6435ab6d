package app.salut

import janus.message.Jsep
import kotlinx.serialization.Serializable

/**
 * The annotation connection's answer (`sa-answer-created`): from the local player to the remote
 * one, with the pen colour of the annotating attendee and the jsep.
 */
@Serializable
data class SdpAnswer(
    val remotePlayerId: Long,
    val localPlayerId: Long,
    val penColor: String,
    val jsep: Jsep,
)
