/*
 * Keeps one set-valued state flow of pending join requests, and both the socket listeners and the
 * host's own actions edit it, always by replacing the whole set. startObserving must run first to
 * subscribe. After that the set is rebuilt from the lock-state payload, grows by single requests
 * and shrinks by single or batch answers, whether this host or another one gave them. Each answer
 * method first collects the request flow to its end, and only then removes the requests locally.
 */
package net.evvotec.anymeeting.janus.features.attendee

import app.annotation.message.MeetingUpdateMessage
import app.annotation.message.ModerationMessage
import app.annotation.message.SendChatMessage
import app.janus.message.Request
import attendee.IJoinRequestsManager
import attendee2.AttendeeJoinRequest
import attendee2.AttendeeJoinRequestsArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.json.JsonObject
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser
import net.evvotec.anymeeting.janus.data.datasource.network.socket.NodeMessageFilter
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.datasource.network.socket.listenNodeEvent
import net.evvotec.anymeeting.janus.util.collectIn
import net.evvotec.anymeeting.janus.util.handleRequestErrors
import net.evvotec.anymeeting.meeting.domain.exceptions.RequestError

/**
 * The host's side of the waiting room: the pending requests to join (from the lock state the node
 * sends with `set-meeting-locked`, and each new `join-request`), taken off the list once accepted
 * or declined, and the host's answers.
 */
class JoinRequestsManager(
    private val socketConnection: SocketConnection,
) : IJoinRequestsManager {

    /**
     * The set is replaced, never changed in place, so every change emits a new set. Because it is
     * a Set, a request that arrives twice is listed once, as far as AttendeeJoinRequest's equality
     * treats the two as equal.
     */
    override val joinRequests = MutableStateFlow<Set<AttendeeJoinRequest>>(emptySet())

    override fun startObserving(scope: CoroutineScope) {
        socketConnection.listenNodeEvent<JsonObject>(NodeMessageFilter("set-meeting-locked"))
            .collectIn(scope) { data ->
                data["joinRequests"]?.let {
                    // Only a payload that carries a joinRequests key replaces the list, and it
                    // replaces it wholesale, dropping anything added locally. A lock-state message
                    // without the key leaves the list as it was.
                    joinRequests.value = JsonParser.json.decodeFromJsonElement(SetSerializer(AttendeeJoinRequest.serializer()), it)
                }
            }
        // Adding to a Set means a request already listed is not duplicated.
        socketConnection.listenNodeEvent<AttendeeJoinRequest>(NodeMessageFilter("join-request"))
            .collectIn(scope) { joinRequests.value = joinRequests.value + it }
        // Another host's answers take the requests off this host's list too.
        for (name in listOf("join-request-accepted", "join-request-declined")) {
            socketConnection.listenNodeEvent<AttendeeJoinRequest>(NodeMessageFilter(name))
                .collectIn(scope) { joinRequests.value = joinRequests.value - it }
        }
        // The plural events carry a whole batch, and subtracting it removes every listed request
        // at once. A request that is already gone is simply skipped.
        for (name in listOf("join-requests-accepted", "join-requests-declined")) {
            socketConnection.listenNodeEvent<AttendeeJoinRequestsArray>(NodeMessageFilter(name))
                .collectIn(scope) { joinRequests.value = joinRequests.value - it.joinRequests }
        }
    }

    /**
     * Every host action goes through here. It sends the request, routes failures through
     * handleRequestErrors as USER_ACTION_FAILED, and suspends until the resulting flow completes,
     * so callers go on only after that.
     */
    private suspend fun request(message: Request) {
        socketConnection.sendRequest(message, true)
            .handleRequestErrors(socketConnection.errors(), RequestError.Type.USER_ACTION_FAILED)
            .collect()
    }

    /**
     * The request leaves the local set only after request returns. If an accepted event for it
     * arrives as well, that subtraction changes nothing.
     */
    override suspend fun acceptJoinRequest(request: AttendeeJoinRequest) {
        request(ModerationMessage(request))
        joinRequests.value = joinRequests.value - request
    }

    override suspend fun declineJoinRequest(request: AttendeeJoinRequest) {
        request(SendChatMessage(request))
        joinRequests.value = joinRequests.value - request
    }

    override suspend fun acceptAllJoinRequests() {
        // The snapshot is taken before the suspending request. Requests that arrive meanwhile are
        // not in it, so the later subtraction removes only those that were answered and keeps the
        // newcomers.
        val requests = joinRequests.value
        // With nothing pending, no request goes to the node.
        if (requests.isEmpty()) return
        request(MeetingUpdateMessage(requests))
        joinRequests.value = joinRequests.value - requests
    }

    override suspend fun declineAllJoinRequests() {
        // The same snapshot rule as acceptAllJoinRequests: newcomers during the request stay
        // listed, and an empty set sends nothing.
        val requests = joinRequests.value
        if (requests.isEmpty()) return
        request(ModerationMessage(requests))
        joinRequests.value = joinRequests.value - requests
    }

    override suspend fun disableJoinRequests() {
        request(MeetingUpdateMessage(4))
        // Unlike the batch answers, this clears everything, including requests that arrived while
        // the request was in flight.
        joinRequests.value = emptySet()
    }

    /**
     * Returns once request completes and leaves the list unchanged.
     */
    override suspend fun sendMessageToWaitingRoom(message: String) = request(ModerationMessage(message, 5))
}
