package net.evvotec.anymeeting.janus.data.datasource.network.socket

import app.janus.codec.ResponseFilter

/**
 * Matches every Janus event.
 */
class JanusAllEventsFilter : ResponseFilter({ true })
