/*
 * Owns the life of one meeting session. start builds a fresh supervisor scope on the dispatcher,
 * gives every manager the full manager list, starts each manager in that scope, maps socket
 * connection states onto meetingState and only then connects. stop is the single teardown: it
 * disconnects, cancels the scope and with it every manager's work, clears the connection info and
 * leaves the state CLOSED. end and fail both go through it.
 */
package net.evvotec.anymeeting.janus.features.meeting

import app.annotation.message.MeetingUpdateMessage
import janus.settings.NodeConnectionInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import meeting.IMeetingManager
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.model.connection.ConnectionState
import net.evvotec.anymeeting.janus.data.model.connection.MeetingState
import net.evvotec.logger.LoggerFactory

/**
 * Runs one meeting session: hands every feature manager the whole manager list, starts them in
 * the session's scope (on [dispatcher]), connects the sockets (node authenticate, then the Janus
 * session) and follows the connection state as the [meetingState]. Stopping ends the sockets and
 * the managers' scope; a reconnect opens the sockets again with the same connection info.
 */
class MeetingManager(
    private val dispatcher: CoroutineDispatcher,
    val socketConnection: SocketConnection,
    val managers: List<IMeetingManager>,
) {

    private val logger = LoggerFactory.createLogger("MeetingManager", "Meeting connection")

    private val state = MutableStateFlow(MeetingState.UNKNOWN)

    /** The session's state; UNKNOWN before the first start. */
    val meetingState: StateFlow<MeetingState> get() = state

    /** The sockets' connection state (started, reconnecting, ...). */
    val connectionState: StateFlow<ConnectionState> get() = socketConnection.connectionState()

    private var scope: CoroutineScope? = null

    /** The node connection of the running session; null when none runs. */
    var connectionInfo: NodeConnectionInfo? = null
        private set

    val isRunning: Boolean get() = scope != null

    /** Starts the session for [info]: the managers first, so they hear the first node events. */
    fun start(info: NodeConnectionInfo) {
        // A second start first tears down the running session, so the managers never run in two
        // scopes at once.
        if (scope != null) stop()
        logger.d("start ${info.meetingCode}")
        connectionInfo = info
        state.value = MeetingState.INITIALIZING
        // SupervisorJob keeps one manager's failed coroutine from cancelling the others.
        val sessionScope = CoroutineScope(SupervisorJob() + dispatcher)
        scope = sessionScope
        // Every manager gets its dependencies before any starts observing, because startObserving
        // reads what setDependencies assigned.
        managers.forEach { it.setDependencies(managers) }
        managers.forEach { it.startObserving(sessionScope) }
        socketConnection.connectionState().onEach { onConnectionState(it) }.launchIn(sessionScope)
        socketConnection.connect(info)
    }

    private fun onConnectionState(connection: ConnectionState) {
        // Ending and closed are set by end/stop only; a socket state does not undo them.
        if (state.value == MeetingState.ENDING || state.value == MeetingState.CLOSED) return
        // Example: STARTED while INITIALIZING gives RUNNING, and DISCONNECTED while RUNNING
        // returns through stop, which leaves CLOSED.
        state.value = when (connection) {
            ConnectionState.STARTED -> MeetingState.RUNNING
            ConnectionState.STARTING, ConnectionState.RECONNECTING -> MeetingState.INITIALIZING
            ConnectionState.ERROR -> MeetingState.ERROR
            // Disconnected before the first start keeps the initializing state; a running session the node closed ends.
            ConnectionState.DISCONNECTED -> if (state.value == MeetingState.RUNNING) return stop() else state.value
        }
    }

    /** Opens the sockets again for the running session (a dropped connection, a new network). */
    fun reconnect() {
        // Does nothing once stop has cleared connectionInfo.
        val info = connectionInfo ?: return
        logger.d("reconnect ${info.meetingCode}")
        // The state drops back to INITIALIZING at once, and the collector launched in start moves
        // it on as the sockets report.
        state.value = MeetingState.INITIALIZING
        socketConnection.disconnect()
        socketConnection.connect(info)
    }

    /**
     * Leaves the session; with [endForAll] (the host) the node is first told to end the meeting
     * for every attendee.
     */
    fun end(endForAll: Boolean) {
        if (scope == null) return
        state.value = MeetingState.ENDING
        if (endForAll) {
            // A failed send is only logged, so leaving still goes ahead.
            runCatching { socketConnection.send(MeetingUpdateMessage(8)) }
                .onFailure { logger.e("end-meeting not sent", it) }
        }
        stop()
    }

    /** Closes the sockets and stops the managers. */
    fun stop() {
        val sessionScope = scope ?: return
        // Cleared first, so a repeated or nested call returns at the guard above.
        scope = null
        socketConnection.disconnect()
        sessionScope.cancel()
        connectionInfo = null
        // Replaces the ENDING that end sets.
        state.value = MeetingState.CLOSED
    }

    /** The session failed for good (a join or media error the screens show). */
    fun fail() {
        stop()
        // Set after stop, so ERROR replaces the CLOSED that stop leaves.
        state.value = MeetingState.ERROR
    }
}
