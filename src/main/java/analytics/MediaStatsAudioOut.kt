/*
 * Carries statistics for one outbound audio stream as a serializable MediaStreamStats record,
 * including round-trip delay, loss fraction and retransmissions. The report, previous report, peer
 * id and fractionPacketsLost fields are @Transient and are skipped in JSON.
 */
package analytics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonObject

/**
 * Two JSON keys differ from their property names: attendeeSize is written as count, and
 * packetsRetransmitted as retransmittedPacketsSent.
 */
@Serializable
@SerialName("net.evvotec.anymeeting.janus.data.model.analytics.MediaStatsAudioOut")
data class MediaStatsAudioOut(
        val codec: String,
        @SerialName("count") var attendeeSize: Int,
        val bitrate: Int,
        val fractionLost: Int,
        val rttDelay: Int,
        val rttDelayAvg: Int,
        @SerialName("retransmittedPacketsSent") val packetsRetransmitted: Long,
        val media: String,
        val dir: String,
        override val packets: Long,
        override val bytes: Long,
        override val packetsLost: Int,
        @Transient override val report: JsonObject = JsonObject(emptyMap()),
        @Transient override val previousReport: JsonObject? = null,
        @Transient override val peerId: String = "",
        @Transient val fractionPacketsLost: Int = 0,
): MediaStreamStats()
