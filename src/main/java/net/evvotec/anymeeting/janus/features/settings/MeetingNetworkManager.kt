/*
 * Sets the uplink and downlink bandwidth limit modes from network type changes, packet-loss
 * statistics and server speed tests. setDependencies must run first: it takes the needed flows
 * from the other meeting managers. startObserving then starts all collectors in the caller's
 * scope. Media stats feed four rolling loss trackers. Uplink loss forces AUDIO_ONLY and turns
 * video off for a while, and downlink limits come from measured bandwidth. Limit changes and
 * connection-state emissions push null samples into the trackers.
 */
package net.evvotec.anymeeting.janus.features.settings

import analytics.MediaStats
import analytics.MediaStatsAudioIn
import analytics.MediaStatsAudioOut
import analytics.MediaStatsVideoIn
import analytics.MediaStatsVideoOut
import janus.settings.SettingsConfig
import janus.JanusConnectionController
import janus.JanusIntegerRequests
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import meeting.IMeetingManager
import metrics.MetricTracker
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.meeting.domain.model.video.VideoMode
import net.evvotec.anymeeting.janus.data.model.settings.BandwidthLimitMode
import net.evvotec.anymeeting.janus.data.model.settings.NetworkType
import analytics.IMeetingAnalyticsManager
import media.IMediaManager
import video.IVideoOutManager
import config.ISubscriberConfigManager
import net.evvotec.anymeeting.janus.util.collectIn
import net.evvotec.anymeeting.janus.util.combineWith
import net.evvotec.anymeeting.janus.util.trackChanges
import net.evvotec.logger.LoggerFactory
import settings.INetworkManager

internal class MeetingNetworkManager(
    private val socketConnection: SocketConnection,
    private val networkMonitor: JanusConnectionController,
    private val speedTestService: JanusIntegerRequests,
    private val config: SettingsConfig,
) : INetworkManager {
    /**
     * These are bound in setDependencies, so startObserving must not run before it or reading
     * them throws.
     */
    private lateinit var lowestQualitySlowlink: Flow<Unit>
    private lateinit var resetLowBandwidth: Flow<Unit>
    private lateinit var mediaStats: Flow<MediaStats>
    private lateinit var videoMode: Flow<VideoMode>
    private lateinit var cameraId: StateFlow<String?>
    /**
     * Milliseconds of the last Wi-Fi emission; while it is 0, the elapsed-seconds check in
     * startObserving equals the current epoch seconds, so it never passes the 25-second test.
     */
    private var timestamp: Long = 0L
    private val logger = LoggerFactory.createLogger("MeetingNetworkManager", "Network connection")
    override val networkType: Flow<NetworkType> = networkMonitor.networkType
    val downlinkLimit = MutableStateFlow(BandwidthLimitMode.NONE)
    val uplinkLimit = MutableStateFlow(BandwidthLimitMode.NONE)
    private val videoEnabled = MutableStateFlow(false)
    /**
     * The four trackers share the configured window size; each is fed once per media stats
     * emission, or with null on resets.
     */
    private var uplinkAudioStats = MetricTracker(config.statsWindowSize)
    private var uplinkVideoStats = MetricTracker(config.statsWindowSize)
    private val downlinkVideoStats = MetricTracker(config.statsWindowSize)
    private val downlinkAudioStats = MetricTracker(config.statsWindowSize)

    override val uplinkLimitMode: Flow<BandwidthLimitMode>
        get() = uplinkLimit

    override val downlinkLimitMode: Flow<BandwidthLimitMode>
        get() = downlinkLimit

    override val videoEnabledState: StateFlow<Boolean>
        get() = videoEnabled

    /**
     * Each lookup casts the first matching manager with a non-null cast, so the call throws if the
     * list has no manager of a required type.
     */
    override fun setDependencies(list: List<IMeetingManager>) {
        logger.d("config: $config")
        lowestQualitySlowlink =
            (list.firstOrNull { it is ISubscriberConfigManager } as ISubscriberConfigManager).lowestQualitySlowlink
        mediaStats = (list.firstOrNull { it is IMeetingAnalyticsManager } as IMeetingAnalyticsManager).mediaStats
        val mediaManager = list.firstOrNull { it is IMediaManager } as IMediaManager
        videoMode = mediaManager.videoMode
        resetLowBandwidth = mediaManager.resetLowBandwidth
        cameraId = (list.firstOrNull { it is IVideoOutManager } as IVideoOutManager).localLabelFlow
    }

    override fun startObserving(scope: CoroutineScope) {
        resetLowBandwidth.collectIn(scope) {
            logger.d("Uplink: reset low bandwidth state")
            uplinkLimit.value = BandwidthLimitMode.NONE
        }
        // flatMapLatest runs a short flow for each connection-state emission, and that flow only
        // pushes null samples into both tracker pairs.
        networkMonitor.observeConnectionState()
            .flatMapLatest {
                flow<Unit> {
                    resetDownlinkStats()
                    resetUplinkStats()
                }
            }.launchIn(scope)
        networkType
            .onStart { logger.d("Network connection type observer start") }
            .onCompletion { logger.d("Network connection type observer completed") }
            .collectIn(scope) {
                logger.d("Network connected. Type=$it")
                if (it == NetworkType.WIFI) {
                    timestamp = System.currentTimeMillis()
                } else {
                    val d =
                        System.currentTimeMillis() / 1000 - timestamp / 1000
                    if (d <= 25) {
                        logger.d("Network type changed shortly after Wi-Fi. Switch to AUDIO_ONLY")
                        uplinkLimit.value = BandwidthLimitMode.AUDIO_ONLY
                    }
                }
            }
        mediaStats.collectIn(scope) { stats ->
            evaluateDownlinkStats(stats)
            evaluateUplinkStats(stats)
        }
        lowestQualitySlowlink.collectIn(scope) {
            // Runs the non-full speed test; a missing server gives -1, which applyDownlinkLimit
            // ignores.
            applyDownlinkLimit(performServerSpeedTest(false))
        }
        // flatMapLatest cancels the previous inner flow when a new limit arrives, so the endless
        // speed-test loop below lasts only while AUDIO_ONLY stays the latest limit.
        downlinkLimit.trackChanges().flatMapLatest { limit ->
            flow<Unit> {
                resetDownlinkStats()
                if (limit == BandwidthLimitMode.AUDIO_ONLY && config.speedTestInterval > 0) {
                    logger.d("Downlink: switched limit. Speed test needed")
                    // Each pass runs a full speed test, applies the result and then waits
                    // speedTestInterval. When a test moves the limit off AUDIO_ONLY, the new
                    // emission ends this loop.
                    while (true) {
                        applyDownlinkLimit(performServerSpeedTest(true))
                        delay(config.speedTestInterval)
                    }
                }
            }
        }.launchIn(scope)
        // A limit that forbids videos sets videoEnabled to false and, with a positive interval,
        // sets it back to true after the delay. evaluateUplinkStats needs that true value before
        // it restores NONE while a camera exists.
        uplinkLimit.trackChanges().flatMapLatest { limit ->
            flow<Unit> {
                resetUplinkStats()
                if (limit.forbidVideos()) {
                    logger.d("Uplink: switched limit to $limit")
                    videoEnabled.value = false
                    if (config.speedTestInterval > 0) {
                        delay(config.speedTestInterval)
                        videoEnabled.value = true
                    }
                }
            }
        }.combineWith(videoEnabled).launchIn(scope)
    }

    // Picks the downlink limit from the measured bandwidth
    private fun applyDownlinkLimit(mbs: Int?) {
        // Null, zero and negative results leave the limit unchanged. For example, 450 gives
        // ACTIVE_TALKER, 299 gives AUDIO_ONLY and 600 gives NONE.
        if (mbs != null && mbs > 0) {
            downlinkLimit.value = when {
                mbs < 300 -> BandwidthLimitMode.AUDIO_ONLY
                mbs < 600 -> BandwidthLimitMode.ACTIVE_TALKER
                else -> BandwidthLimitMode.NONE
            }
            logger.d(
                "Downlink: limit switched to ${downlinkLimit.value}. bw=${
                    mbs.toString()
                }"
            )
        }
    }

    /**
     * A missing stream records null through let, because the safe call yields null instead of
     * skipping the record.
     */
    private fun evaluateDownlinkStats(stats: MediaStats) {
        stats.items.filterIsInstance<MediaStatsAudioIn>()
            .firstOrNull()?.fractionPacketsLost.let(downlinkVideoStats::record)
        // worst loss among all incoming video streams
        stats.items.filterIsInstance<MediaStatsVideoIn>()
            .maxOfOrNull { it.fractionLost }.let(downlinkAudioStats::record)
        // The downlink counts as lossy when either tracker exceeds the configured threshold.
        val audioVideoLoss = downlinkVideoStats.exceedsThreshold(config.downlinkLossThreshold
        ) || downlinkAudioStats.exceedsThreshold(config.downlinkLossThreshold)
        // Nothing changes unless both trackers have a latest value, and only ACTIVE_TALKER is
        // eased back to NONE here. AUDIO_ONLY is left only through applyDownlinkLimit.
        if (downlinkVideoStats.latest() != null && downlinkAudioStats.latest() != null) {
            when (downlinkLimit.value) {
                BandwidthLimitMode.ACTIVE_TALKER -> {
                    if (!audioVideoLoss) {
                        logger.d("Downlink: loosing audio packets stopped. Switch to NONE")
                        downlinkLimit.value = BandwidthLimitMode.NONE
                    }
                }

                else -> {}
            }
        }
    }

    private fun evaluateUplinkStats(stats: MediaStats) {
        val threshold = config.uplinkLossThreshold
        // A threshold outside 1..99 turns off uplink evaluation completely, including the
        // recording of samples.
        if ((threshold in 1..99).not()) return
        val cameraExists = cameraId.value != null
        val currentVideoStats = stats.items.filterIsInstance<MediaStatsVideoOut>().firstOrNull()
        val statsVideoExists = currentVideoStats != null
        val currentAudioStats = stats.items.filterIsInstance<MediaStatsAudioOut>().firstOrNull()
        currentAudioStats?.fractionPacketsLost.let(uplinkAudioStats::record)
        currentVideoStats?.fractionLost.let(uplinkVideoStats::record)
        // There are three cases. If video is allowed, loss on either tracker switches to
        // AUDIO_ONLY. If a camera exists and periodic tests are on, both losses must be low and
        // video must be re-enabled and reporting. Otherwise only low audio loss is needed.
        if (uplinkLimit.value.forbidVideos().not()) {
            if (uplinkAudioStats.exceedsThreshold(threshold)
                || uplinkVideoStats.exceedsThreshold(threshold)
            ) {
                logger.d("Uplink: loosing more than $threshold% packets. Switch to AUDIO_ONLY")
                uplinkLimit.value = BandwidthLimitMode.AUDIO_ONLY
            }
        } else if (cameraExists && (config.speedTestInterval > 0)) {
            // camera is on: video may come back once both audio and video losses are low
            if (videoEnabled.value
                && statsVideoExists
                && uplinkAudioStats.belowThreshold(threshold)
                && uplinkVideoStats.belowThreshold(threshold)
            ) {
                logger.d("Uplink: loosing video packets stopped. Switch to NONE")
                uplinkLimit.value = BandwidthLimitMode.NONE
            }
        } else {
            if (uplinkAudioStats.belowThreshold(threshold)) {
                logger.d("Uplink: loosing audio packets stopped. Switch to NONE")
                uplinkLimit.value = BandwidthLimitMode.NONE
            }
        }
    }

    /**
     * Uses the server from the socket's initial payload and returns -1 when there is none. isFull
     * picks fetchTotal over fetchCount.
     */
    private suspend fun performServerSpeedTest(isFull: Boolean): Int =
        socketConnection.initialPayload.value?.phoneInfo?.server?.let { server ->
            if (isFull) {
                speedTestService.fetchTotal(server)
            } else {
                speedTestService.fetchCount(server)
            }
        } ?: -1

    /**
     * Records a null sample in both downlink trackers; it runs on each connection-state emission
     * and each downlink limit change.
     */
    private fun resetDownlinkStats() {
        downlinkVideoStats.record(null)
        downlinkAudioStats.record(null)
    }

    /**
     * The uplink counterpart runs on each connection-state emission and each uplink limit change.
     */
    private fun resetUplinkStats() {
        uplinkAudioStats.record(null)
        uplinkVideoStats.record(null)
    }
}
