package janus.message

import kotlinx.serialization.Serializable

/**
 * One ICE candidate as the Janus trickle request and event carry it: the candidate line with its
 * media id and line index, or only `completed = true` once gathering is over.
 */
@Serializable
data class IceCandidate2(
    val candidate: String? = null,
    val sdpMid: String? = null,
    val sdpMLineIndex: Int? = null,
    val completed: Boolean? = null
)
