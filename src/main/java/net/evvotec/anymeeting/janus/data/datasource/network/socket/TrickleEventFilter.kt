/*
 * Matches plugin events named "trickle" for one handle by wrapping a JanusPluginEventFilter in a
 * ResponseFilter.
 */
package net.evvotec.anymeeting.janus.data.datasource.network.socket

import app.janus.codec.ResponseFilter

class TrickleEventFilter(
    handleId: Long,
) : ResponseFilter(
    innerFilter = JanusPluginEventFilter(
        handleId = handleId,
        pluginEvent = "trickle",
    ),
)
