package net.evvotec.anymeeting.janus.data.model.errors

/**
 * A Janus request that the server refused: the error code and reason from the reply's `error`, or
 * from its plugin data.
 */
class JanusRequestException(
    val code: Int?,
    val reason: String?
) : Exception("Janus error $code: $reason")
