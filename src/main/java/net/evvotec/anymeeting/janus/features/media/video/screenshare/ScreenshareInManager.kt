/*
 * Decides which other attendee's screen share to watch and keeps one feed subscription to it. The
 * session flag and the attendee list are combined into one key: null while the session is not
 * started, otherwise the first entry ContentMapper.adjustRanges yields for the attendees other
 * than the current user. Each distinct key stops the previous subscription and clears the video. A
 * non-null key then starts a new FeedSubscription with audio and mirrors its info into
 * screenShareVideo.
 */
package net.evvotec.anymeeting.janus.features.media.video.screenshare

import analytics.ConfigSource
import analytics.MediaStatsSource
import app.janus.state.ContentMapper
import attendee.IAttendeeManager
import attendee2.Attendant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import media.IMediaManager
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.features.media.peer.FeedSubscription
import net.evvotec.anymeeting.janus.features.media.peer.RtcConnectionFactory
import net.evvotec.logger.LoggerFactory
import screenshare.IScreenshareInManager
import video.config.VideoConnectionInfo

/**
 * The screen another attendee shares: while an attendee's content is a screen share, subscribes
 * to its content feed (the attendee's feed id offset as ContentMapper does) with its audio, and
 * drops it when the share ends. The subscription's stats are the screen's.
 */
class ScreenshareInManager(
    private val socketConnection: SocketConnection,
    private val connectionFactory: RtcConnectionFactory,
) : IScreenshareInManager, MediaStatsSource {

    private val logger = LoggerFactory.createLogger("ScreenshareInManager", "Incoming screen share")

    private lateinit var sessionStarted: StateFlow<Boolean>
    private lateinit var attendants: StateFlow<List<Attendant>>
    private val video = MutableStateFlow<VideoConnectionInfo?>(null)
    private var subscription: FeedSubscription? = null

    override val screenShareVideo: StateFlow<VideoConnectionInfo?>
        get() = video

    override fun setDependencies(list: List<IMeetingManager>) {
        sessionStarted = (list.first { it is IMediaManager } as IMediaManager).sessionStarted
        // Both lookups throw if the list lacks that manager, and startObserving reads both flows,
        // so this must run first.
        attendants = (list.first { it is IAttendeeManager } as IAttendeeManager).attendants
    }

    override fun startObserving(scope: CoroutineScope) {
        combine(sessionStarted, attendants) { started, list ->
            if (!started) null
            else ContentMapper.adjustRanges(list.filter { !it.isCurrentUser }).firstOrNull()
        }.distinctUntilChanged()
            .onEach { key ->
                subscription?.stop()
                subscription = null
                // Cleared before the new subscription starts, so the old share's info never shows
                // under the new key.
                video.value = null
                if (key != null) {
                    logger.d("subscribe screen share feed ${key.feedId} of ${key.attendeeId}")
                    val next = FeedSubscription(connectionFactory, logger, key.attendeeId, key.feedId, requestAudio = true)
                    subscription = next
                    next.start(scope)
                    // The identity check ignores info from a subscription that has since been
                    // replaced, because this collector keeps running after the key changes.
                    scope.launch { next.info.collect { if (subscription === next) video.value = it } }
                }
            }
            .launchIn(scope)
    }

    /**
     * Empty when nothing is subscribed; otherwise holds the current subscription's stats, read
     * with screen = true.
     */
    override suspend fun readMediaStats(): List<ConfigSource> = listOfNotNull(subscription?.readStats(screen = true))
}
