package analytics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonObject

/**
 * Consolidated WebRTC outbound video stat.
 *
 * Only the fields up to [packetsLost] are serialized; the raw reports, peer id and the
 * screen flag are kept in memory only.
 *
 * Mapping to the [RemoteConfig2] members:
 *  - [startTime] is [bytes]
 *  - [endTime] is [packets]
 *  - [maxAttendees] is [packetsLost]
 *  - [settingsJson] is [previousReport]
 *  - [featuresJson] is [report]
 */
@Serializable
@SerialName("net.evvotec.anymeeting.janus.data.model.analytics.MediaStatsVideoOut")
data class MediaStatsVideoOut(
    //
    // Outbound video quality metrics
    //
    /** Video codec used for encoding. */
    val codec: String,
    /** Outbound bitrate. */
    val bitrate: Int,
    /** Desired bitrate. */
    val bitrateDesired: Int,
    /** Current send frame rate. */
    val frameRate: Int,
    /** Outbound frame width in pixels. */
    val frameWidth: Long,
    /** Outbound frame height in pixels. */
    val frameHeight: Long,
    /** Whether simulcast is enabled for this sender. */
    val simulcastFlag: Boolean,
    /** Cumulative sum of quantization parameter (QP) values. */
    val qpSum: Long,
    /** Cumulative FIR (Full Intra Request) count. */
    val firCount: Long,
    /** Cumulative PLI (Picture Loss Indication) count. */
    val pliCount: Long,
    /** Cumulative NACK (Negative Acknowledgement) count. */
    val nackCount: Long,
    /** Fraction of media lost. */
    val fractionLost: Int,
    /** Reason for quality limitation. */
    val qualityLimitationReason: String,
    /** Most recent round-trip time. */
    val rttDelay: Int,
    /** Average round-trip time. */
    val rttDelayAvg: Int,

    /** Media kind. */
    val media: String,

    //
    // Cumulative send counters for this stream
    //
    /** Flow direction. */
    val dir: String,
    /** Packet counter. */
    val packets: Long,
    /** Byte counter. */
    val bytes: Long,
    /** Cumulative packets lost. */
    val packetsLost: Int,

    //
    // Raw WebRTC state, not serialized
    //

    /** The current raw report. */
    @Transient val report: JsonObject = JsonObject(emptyMap()),
    /** The prior report, if any. */
    @Transient val previousReport: JsonObject? = null,

    @Transient override val peerId: String = "",

    /** true = screen share, false = camera video. */
    @Transient val screen: Boolean = false

) : RemoteConfig2() {

    /** UI direction label for this outbound video entry. */
    val directionLabel: String
        get() = if (screen) "Screen TX" else "Video TX"

    override fun getStartTime(): Long = bytes
    override fun getEndTime(): Long = packets
    /**
     * maxAttendees carries packetsLost, an Int, so it follows that field's type and range rather
     * than the Long counters above.
     */
    override fun getMaxAttendees(): Int = packetsLost
    /**
     * settingsJson is null whenever no prior report was supplied, because previousReport defaults
     * to null.
     */
    override fun getSettingsJson(): JsonObject? = previousReport
    /**
     * featuresJson is never null. Without a raw report it is an empty JsonObject. These values are
     * fixed at construction, so they follow any copy() that changes report or the counters.
     */
    override fun getFeaturesJson(): JsonObject = report
}
