package app.salut

import janus.message.IceCandidate2
import kotlinx.serialization.Serializable

/**
 * An ICE candidate of the annotation connection (`sa-new-ice-candidate`), from the local player
 * to the remote one; a null candidate ends the gathering.
 */
@Serializable
data class IceCandidateEvent(
    val localPlayerId: Long,
    val remotePlayerId: Long,
    val candidate: IceCandidate2?,
)
