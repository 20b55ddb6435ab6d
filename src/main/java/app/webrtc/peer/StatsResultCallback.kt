/*
 * Delivers the given peer's stats report to a completable result as a JSON string, then cancels
 * that result. A null report fails the !! check and, like any other serialisation failure,
 * produces null.
 */
package app.webrtc.peer

import org.webrtc.RTCStatsCollectorCallback
import org.webrtc.RTCStatsReport
import completion.CompletableResult
import net.evvotec.anymeeting.janus.data.datasource.android.webrtc.RtcPeer

class StatsResultCallback(
    private val result: CompletableResult,
    private val peer: RtcPeer,
) : RTCStatsCollectorCallback {

    override fun onStatsDelivered(report: RTCStatsReport?) {
        // Any failure while reading the report completes the result with null
        val statsString = runCatching { RtcPeer.statsToJson(peer, report!!).toString() }.getOrNull()

        result.complete(statsString)
        result.cancel()
    }
}
