package net.evvotec.anymeeting.janus.data.datasource.network.socket

import app.janus.codec.JsonEventFilter

/**
 * Matches the node events named [message].
 */
class NodeMessageFilter(message: String) : JsonEventFilter({ it.message == message })
