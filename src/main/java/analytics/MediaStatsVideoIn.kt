/*
 * Describes one incoming video stream's statistics as a serializable record that also fills the
 * report, previous report, peer and packet counters declared by MediaStreamStats. Only the
 * constructor properties without @Transient reach the encoded output.
 */
package analytics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonObject
import video.config.VideoSimulcastConfig

@Serializable
data class MediaStatsVideoIn(
    val codec: String,
    @SerialName("attendee") val attendeeId: Long,
    val bitrate: Int,
    val frameRate: Int,
    val frameWidth: Long,
    val frameHeight: Long,
    val simulcast: List<String>,
    val firCount: Long,
    val pliCount: Long,
    val nackCount: Long,
    var displayname: String = "",
    val media: String,
    val dir: String,
    val screen: Boolean,                  // Distinguishes camera vs screen
    override val packets: Long,
    override val bytes: Long,
    override val packetsLost: Int,
    @Transient override val report: JsonObject = JsonObject(emptyMap()),
    @Transient override val previousReport: JsonObject? = null,
    @Transient override val peerId: String = "",
    @Transient val fractionLost: Int = 0,
    @Transient val feedId: Long = 0L,
    @Transient val simulcastConfig: VideoSimulcastConfig = VideoSimulcastConfig(
        temporal = 2,
        subStream = 2
    )
) : MediaStreamStats() {
    /**
     * The getter has no backing field, so the label is never serialized. It is computed on each
     * read, giving "Screen RX" when screen is true.
     */
    val typeLabel: String
        get() = if (screen) "Screen RX" else "Video RX"
}
