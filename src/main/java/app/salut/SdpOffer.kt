package app.salut

import janus.message.Jsep
import kotlinx.serialization.Serializable

/**
 * The annotation connection's offer (`sa-offer-created`): from the local player to the remote
 * one, with its jsep.
 */
@Serializable
data class SdpOffer(
    val remotePlayerId: Long,
    val localPlayerId: Long,
    val jsep: Jsep,
)
