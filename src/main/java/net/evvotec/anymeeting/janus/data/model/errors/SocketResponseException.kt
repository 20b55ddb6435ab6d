package net.evvotec.anymeeting.janus.data.model.errors

import app.janus.message.Request

/**
 * A request that a socket could not send or that got no usable reply, with the reasons.
 */
class SocketResponseException(
    val request: Request,
    val reasons: Array<String>,
    cause: Throwable?
) : Exception(reasons.joinToString(), cause)
