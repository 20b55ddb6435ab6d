/*
 * Carries statistics for one inbound audio stream as a serializable MediaStreamStats record. The
 * report, previous report, peer id and fractionPacketsLost fields are @Transient, so they are
 * never encoded and take their defaults when decoded.
 */
package analytics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonObject
import json.serializers.DoubleSerializer

/**
 * The serial name acts as the class discriminator in polymorphic output, and jitter is encoded
 * through DoubleSerializer.
 */
@Serializable
@SerialName("net.evvotec.anymeeting.janus.data.model.analytics.MediaStatsAudioIn")
data class MediaStatsAudioIn(
        val codec: String,
        val bitrate: Int,
        @Serializable(with = DoubleSerializer::class) val jitter: Double,
        val jitterBufferDelay: Int,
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
