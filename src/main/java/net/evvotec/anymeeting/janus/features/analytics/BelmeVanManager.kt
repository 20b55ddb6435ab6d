/*
 * Forwards meeting activity to the BelmeVan analytics channel as events sent over the socket
 * connection. setDependencies must run before startObserving, because it assigns the lateinit
 * flows that startObserving reads. startObserving launches three pipelines in the given scope: one
 * refreshes session configuration when node payload, connection info or session state change; one
 * turns connection states, Janus events and notifications into tracker events; one throttles media
 * stats and reports newly seen sources before per-snapshot stats. Every event leaves through
 * emitEvent, and StatsTracker holds the session state shared by these pipelines.
 */
package net.evvotec.anymeeting.janus.features.analytics

import analytics.MediaStats
import analytics.IBelmeVanManager
import analytics.IMeetingAnalyticsManager
import app.webrtc2.PeerFactory
import janus.settings.NodeConnectionInfo
import app.janus.event.NodeEventInitialPayload
import belmevan.BelmeVanBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.datasource.network.socket.JanusAllEventsFilter
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.model.mapper.BelmeVanStatsMapper
import media.IMediaManager
import net.evvotec.anymeeting.janus.util.collectIn
import net.evvotec.anymeeting.janus.util.logErrors
import net.evvotec.anymeeting.janus.util.onEachWithPrevious
import net.evvotec.anymeeting.janus.util.throttle
import net.evvotec.logger.LoggerFactory
import app.janus.state.StatsTracker

class BelmeVanManager(
    private val socketConnection: SocketConnection,
    private val configuration: PeerFactory
) : IBelmeVanManager {

    private val logger = LoggerFactory.createLogger(
        "BelmeVanManager",
        "BelmeVan socket"
    )

    /**
     * Both are set in setDependencies; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sessionStarted: Flow<Boolean>
    private lateinit var mediaStats: Flow<MediaStats>

    /**
     * One snapshot can map to several events, sent one after another because each emitEvent
     * suspends until its send flow completes.
     */
    private suspend fun sendStatsEvents(stats: MediaStats) {
        val events = BelmeVanStatsMapper.toStatsEvents(stats)
        events.forEach {
            emitEvent(it)
        }
    }

    /**
     * Null events are skipped, so nullable tracker results can be passed straight in; the send
     * flow is collected here, with errors routed through logErrors.
     */
    private suspend fun emitEvent(event: BelmeVanBase?) {
        event?.let {
            socketConnection.sendBelmeVanEvent(it, true).logErrors(logger).collect()
        }
    }

    private suspend fun updateBelmeVanConfiguration(
        payload: NodeEventInitialPayload?,
        connectionInfo: NodeConnectionInfo?,
        sessionStarted: Boolean
    ) {
        // Refreshed on every combined emission, falling back to an empty string when getName
        // returns null.
        StatsTracker.instanceId = configuration.getName() ?: ""
        // A new session event needs both payload and connection info, and a meeting code different
        // from StatsTracker.roomId. For example, tracked room "A" with meeting code "B" triggers
        // updateSession and then the event, while "A" again does nothing.
        connectionInfo?.let { connInfo ->
            payload?.let { pLoad ->
                if (connInfo.meetingCode != StatsTracker.roomId) {
                    StatsTracker.updateSession(pLoad, connInfo)
                    emitEvent(StatsTracker.newSessionEvent())
                }
            }
        }
        val userId = configuration.getCodecLabel()
        val sessionId = configuration.getServerLabel()
        // prepareSession runs only once the session has started, both labels are non-null and both
        // inputs are present.
        if (sessionStarted && userId != null && sessionId != null) {
            payload?.let { pLoad ->
                connectionInfo?.let { connInfo ->
                    BelmeVanStatsMapper.prepareSession(
                        data = pLoad,
                        nodeConnectionInfo = connInfo,
                        network = userId,
                        protocol = sessionId
                    )
                }
            }
        }
    }

    /**
     * previousStats is null for the first throttled snapshot.
     */
    private suspend fun sendStatsCreatedEvents(
        previousStats: MediaStats?,
        currentStatsCopy: MediaStats
    ) {
        // Only sources that were not present in the previous stats are reported as created
        val sources = previousStats?.items?.let { prevSources ->
            if (prevSources.isNotEmpty()) {
                // Sources are matched by peerId, so previous peers {p1, p2} and current {p2, p3}
                // report only p3.
                currentStatsCopy.items.filterNot { source ->
                    prevSources.any { it.peerId == source.peerId }
                }
            } else {
                // With an empty or missing previous snapshot, every current item counts as
                // created.
                currentStatsCopy.items
            }
        } ?: run {
            currentStatsCopy.items
        }
        val events = BelmeVanStatsMapper.toCreateEvents(sources)
        events.forEach {
            emitEvent(it)
        }
    }

    override suspend fun updateSessionId(sessionId: String) {
        emitEvent(StatsTracker.newTextEvent(sessionId))
    }

    /**
     * The list must contain both manager types, since casting a null firstOrNull result to a
     * non-null type throws.
     */
    override fun setDependencies(list: List<IMeetingManager>) {
        val mediaManager = list.firstOrNull { it is IMediaManager } as IMediaManager
        sessionStarted = mediaManager.sessionStartedFlow()
        val analyticsManager = list.firstOrNull { it is IMeetingAnalyticsManager } as IMeetingAnalyticsManager
        mediaStats = analyticsManager.mediaStats
    }

    override fun startObserving(scope: CoroutineScope) {
        // combine waits for each of the three flows to emit once, then calls
        // updateBelmeVanConfiguration with the latest values whenever any of them changes.
        combine(
            socketConnection.nodeEventPayload(),
            socketConnection.connectionInfo(),
            sessionStarted,
            ::updateBelmeVanConfiguration
        ).onCompletion {
        }.launchIn(scope)

        // Null mappings are dropped, and events from the three sources are sent in arrival order.
        merge(
            socketConnection.connectionState().mapNotNull { StatsTracker.newStateEvent(it) },
            socketConnection.listenJanusEvent(JanusAllEventsFilter()).mapNotNull { StatsTracker.newPluginEvent(it) },
            socketConnection.notifications().mapNotNull { StatsTracker.newTextEvent(it.message) }
        ).collectIn(scope) {
            emitEvent(it)
        }

        // Throttled with a 10000 window; for each snapshot the created events are sent before its
        // stats events.
        mediaStats
            .throttle(10000L)
            .onEachWithPrevious(::sendStatsCreatedEvents)
            .onEach(::sendStatsEvents)
            .launchIn(scope)
    }
}
