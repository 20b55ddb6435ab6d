/*
 * Tracks end-to-end encryption for the meeting. Availability is recomputed from the initial
 * payload and the attendee count. The salt comes from the initial payload and from
 * enable-encryption node events, and each new salt resets the state to hold only that salt. The
 * key goes to the peer factory only after the node has accepted the request or the hash, and a
 * disable from the node or from this user removes it.
 */
package net.evvotec.anymeeting.janus.features.settings

import app.annotation.message.ModerationMessage
import app.webrtc2.PeerFactory
import attendee.IAttendeeManager
import e2ee.CompareCryptoKeyHash
import e2ee.EnableMeetingEncryption
import janus.node.NodeEvent
import janus.settings.CryptoInfo
import janus.settings.E2eeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive
import meeting.IMeetingManager
import meeting.settings.E2EEAvailability
import net.evvotec.anymeeting.janus.data.datasource.network.socket.NodeMessageFilter
import net.evvotec.anymeeting.janus.data.datasource.network.socket.SocketConnection
import net.evvotec.anymeeting.janus.data.datasource.network.socket.listenNodeEvent
import net.evvotec.anymeeting.janus.util.collectIn
import net.evvotec.anymeeting.janus.util.handleRequestErrors
import net.evvotec.anymeeting.meeting.domain.exceptions.RequestError
import settings.IE2eeManager
import java.security.MessageDigest
import java.util.UUID

/**
 * End-to-end encryption of the meeting's media. The key is derived from the meeting password and
 * the meeting's salt by the peer factory (Argon2id); the node only ever sees the salt and the
 * key's SHA-256 hash, which it compares for the attendees who enter the password. Availability
 * comes from the initial payload (`e2eeAvailable`, `e2eeMaxUsers`) and the number of attendees.
 */
class E2eeManager(
    private val socketConnection: SocketConnection,
    private val peerFactory: PeerFactory,
) : IE2eeManager {

    override val e2eeState = MutableStateFlow(E2eeState())
    override val availability = MutableStateFlow(E2EEAvailability(isAvailable = false, limit = null, isUsersLimitReached = false))

    /**
     * Stays a single 0 when the list has no attendee manager, so the limit then never counts as
     * reached.
     */
    private var attendeeCount: Flow<Int> = flowOf(0)

    override fun setDependencies(list: List<IMeetingManager>) {
        (list.firstOrNull { it is IAttendeeManager } as? IAttendeeManager)?.let { manager ->
            attendeeCount = manager.attendants.map { it.size }
        }
    }

    override fun startObserving(scope: CoroutineScope) {
        combine(socketConnection.initialPayload, attendeeCount) { payload, count ->
            val limit = payload?.e2eeMaxUsers
            // The limit counts as reached only when the count exceeds it: with a limit of 10, 10
            // attendees keep it false and 11 set it.
            E2EEAvailability(
                isAvailable = payload?.e2eeAvailable == true,
                limit = limit,
                isUsersLimitReached = limit != null && count > limit,
            )
        }.collectIn(scope) { availability.value = it }

        socketConnection.initialPayload.collectIn(scope) { payload ->
            val salt = payload?.sfuPayload?.meetingCryptoKeySalt
            // A new salt drops any key held in the state; the same salt again keeps the state as
            // it is.
            if (salt != null && e2eeState.value.salt != salt) e2eeState.value = E2eeState(salt = salt)
        }
        socketConnection.listenNodeEvent<CryptoInfo>(NodeMessageFilter(EnableMeetingEncryption.MEDIA_TYPE))
            .collectIn(scope) { info ->
                if (info.salt != null && info.salt != e2eeState.value.salt) e2eeState.value = E2eeState(salt = info.salt)
            }
        socketConnection.listenNodeEvent<String>(NodeMessageFilter("disable-meeting-encryption"))
            .collectIn(scope) { clearKey() }
    }

    override suspend fun enableEncryption(password: String) {
        // A random UUID without its dashes gives a salt of 32 hex characters.
        val salt = UUID.randomUUID().toString().replace("-", "")
        val key = peerFactory.getSessionKey(password, salt) ?: return
        socketConnection.sendRequest(EnableMeetingEncryption(hash(key), salt), true)
            .handleRequestErrors(socketConnection.errors(), RequestError.Type.USER_ACTION_FAILED)
            .collect()
        // Reached only once collecting the request flow has finished without throwing, and only if
        // a key was derived.
        peerFactory.setSessionKey(key)
        e2eeState.value = E2eeState(key = key, salt = salt)
    }

    override suspend fun verifyPassword(password: String): Boolean {
        val salt = e2eeState.value.salt ?: return false
        val key = peerFactory.getSessionKey(password, salt) ?: return false
        // A failed request or an empty reply is reported as a key-validation error and counts as
        // no match.
        val reply = runCatching {
            socketConnection.sendRequest(CompareCryptoKeyHash(hash(key)), false).first()
        }.getOrElse {
            socketConnection.errors().emit(RequestError(RequestError.Type.KEY_VALIDATION))
            return false
        }
        val data = (reply as? NodeEvent)?.data
        // The answer is read as a bare boolean or as the first value of an object; anything else
        // counts as false.
        val matches = (data as? JsonPrimitive)?.booleanOrNull
            ?: (data as? JsonObject)?.values?.firstOrNull()?.jsonPrimitive?.booleanOrNull
            ?: false
        // Only a match installs the key, so a wrong password leaves the peer factory and the state
        // as they were.
        if (matches) {
            peerFactory.setSessionKey(key)
            e2eeState.value = E2eeState(key = key, salt = salt)
        }
        return matches
    }

    override suspend fun disableEncryption() {
        socketConnection.sendRequest(ModerationMessage(6), true)
            .handleRequestErrors(socketConnection.errors(), RequestError.Type.USER_ACTION_FAILED)
            .collect()
        // Runs only after the request flow finishes without throwing; the node's own disable event
        // also reaches clearKey through startObserving.
        clearKey()
    }

    private fun clearKey() {
        peerFactory.setSessionKey(null)
        e2eeState.value = E2eeState()
    }

    /**
     * The key's UTF-8 bytes are hashed with SHA-256 and written as lowercase hex, so 32 bytes give
     * 64 characters.
     */
    private fun hash(key: String): String =
        MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
}
