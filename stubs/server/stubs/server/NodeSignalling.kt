package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * Stands in for the meeting service's node server, the app's signalling socket: a Socket.IO v5 endpoint (Engine.IO v4,
 * WebSocket transport only) on the loopback address, which the attendee login points the app at. It lets in the
 * attendees that the REST login admitted (their token), answers "initial-payload" (ICE servers, SFU settings, the
 * Janus gateway's address) and relays the node events between the attendees of one meeting: the attendee list on
 * every join and leave, lock, waiting-room answers, chat, hands, reactions, mute requests, settings, recording and
 * notes. Answers to a request go back as the request's acknowledgement. Its /stats path is the stats socket, whose
 * frames are kept. State is in memory; a test can drop a connection ([drop]) as a network loss does.
 */
class NodeSignalling(private val server: MeetingServer) : AutoCloseable {

    /** An authenticated attendee on one connection. */
    class Attendee(val code: String, val id: String, val name: String?, val email: String?, val isHost: Boolean,
                   val connection: WebSocket) {
        var isSelfMuted = true
    }

    /** What the node keeps of a meeting: who is in, raised hands, settings, recording, the room's pin. */
    private class Room {
        val attendees = LinkedHashMap<String, Attendee>()
        val raisedHands = mutableListOf<Long>()
        val pin = "${Random.nextInt(100_000, 999_999)}"
        var security: JsonElement = JsonObject()
        var recording = false
        var notesRecipient: JsonElement = JsonPrimitive("all")
    }

    private val lock = Any()
    private val rooms = HashMap<String, Room>()
    private val sessions = HashMap<WebSocket, Attendee>()

    /** The leaves the node heard ("client-end"), as "code/attendantId". */
    val left: MutableList<String> = CopyOnWriteArrayList()

    /** Authentications the node accepted, as "code/attendantId", in order (a reconnect shows twice). */
    val authenticated: MutableList<String> = CopyOnWriteArrayList()

    /** The frames the stats socket received. */
    val stats: MutableList<String> = CopyOnWriteArrayList()

    private val started = CountDownLatch(1)
    private val pings = Executors.newSingleThreadScheduledExecutor { Thread(it, "node-pings").apply { isDaemon = true } }

    private val socket = object : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            if (handshake.resourceDescriptor.startsWith("/stats")) return
            conn.send("0" + obj("sid" to token(), "upgrades" to JsonArray(), "pingInterval" to PING_INTERVAL,
                "pingTimeout" to PING_TIMEOUT, "maxPayload" to 1_000_000))
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) = synchronized(lock) { leave(conn) }
        override fun onMessage(conn: WebSocket, message: String) = synchronized(lock) {
            if (conn.resourceDescriptor.startsWith("/stats")) stats += message else receive(conn, message)
        }
        override fun onError(conn: WebSocket?, ex: Exception) = Unit
        override fun onStart() = started.countDown()
    }.apply {
        isReuseAddr = true
        start()
    }

    init {
        started.await(10, TimeUnit.SECONDS)
        pings.scheduleAtFixedRate({ socket.connections.forEach { if (it.isOpen) it.send("2") } },
            PING_INTERVAL, PING_INTERVAL, TimeUnit.MILLISECONDS)
    }

    /** Where the app's node socket connects (the login's `webServerAddress`). */
    val url: String get() = "http://127.0.0.1:${socket.port}"

    /** The attendees connected to the meeting [code]. */
    fun attendees(code: String): List<Attendee> = synchronized(lock) { rooms[code]?.attendees?.values.orEmpty().toList() }

    /** Closes the connection of attendee [id] of the meeting [code] without a word, as a network loss does. */
    fun drop(code: String, id: String) {
        synchronized(lock) { rooms[code]?.attendees?.get(id)?.connection }?.closeConnection(1006, "dropped")
    }

    override fun close() {
        pings.shutdownNow()
        socket.stop(1000)
    }

    // ---- Socket.IO packets ----

    private fun receive(conn: WebSocket, text: String) {
        when {
            text == "2" -> conn.send("3")
            text.startsWith("40") -> conn.send("40" + obj("sid" to token()))
            text.startsWith("41") -> leave(conn)
            text.startsWith("42") -> {
                val ackId = text.drop(2).takeWhile(Char::isDigit)
                val args = runCatching { JsonParser.parseString(text.drop(2 + ackId.length)).asJsonArray }.getOrNull() ?: return
                val name = args.firstOrNull()?.takeIf { it.isJsonPrimitive }?.asString ?: return
                val data = args.takeIf { it.size() > 1 }?.get(1) ?: JsonNull.INSTANCE
                val reply = event(conn, name, data)
                // An answer goes back as the acknowledgement the client asked for, else as an event of the same name.
                if (reply != null && ackId.isNotEmpty()) conn.send("43$ackId" + JsonArray().apply { add(reply) })
                else if (reply != null) emit(conn, name, reply)
            }
        }
    }

    private fun emit(conn: WebSocket, name: String, data: JsonElement) {
        if (conn.isOpen) conn.send("42" + JsonArray().apply { add(name); add(data) })
    }

    private fun Room.broadcast(name: String, data: JsonElement, except: Attendee? = null) =
        attendees.values.filter { it !== except }.forEach { emit(it.connection, name, data) }

    // ---- node events ----

    /** Handles one event of [conn]; gives the acknowledgement's answer, if the event has one. */
    private fun event(conn: WebSocket, name: String, data: JsonElement): JsonElement? {
        if (name == "authenticate") return authenticate(conn, data as? JsonObject ?: return null)
        val me = sessions[conn] ?: return null
        val room = rooms.getValue(me.code)
        val body = data as? JsonObject ?: JsonObject()
        when (name) {
            "initial-payload" -> return initialPayload(me, room)
            "attendee-list" -> return attendeeList(room)
            "client-end" -> {
                left += "${me.code}/${me.id}"
                leave(conn)
            }
            "end-meeting" -> if (me.isHost) {
                server.part<Meetings>().end(me.code)
                room.broadcast(name, JsonObject(), me)
            }
            "send-chat" -> {
                val to = body.get("respondId")?.takeIf { !it.isJsonNull }?.asString
                val message = obj("id" to me.id.toLong(), "name" to me.name, "email" to me.email,
                    "message" to body.get("message")?.asString, "time" to System.currentTimeMillis(),
                    "senderSupportsPrivateMeetingChat" to true, "respondId" to to?.toLongOrNull(),
                    "respondantName" to to?.let { room.attendees[it]?.name })
                if (to == null) room.broadcast(name, message)
                else listOfNotNull(me, room.attendees[to]).forEach { emit(it.connection, name, message) }
            }
            "clear-meeting-chat-messages" -> room.broadcast(name, JsonObject())
            "raise-hand", "lower-hand", "host-lower-hand" -> {
                val whose = if (name == "host-lower-hand") body.get("attendantId")?.asLong else me.id.toLong()
                val raised = name == "raise-hand" && whose !in room.raisedHands
                room.raisedHands.remove(whose)
                if (raised && whose != null) room.raisedHands += whose
                room.broadcast("raised-hands-updated", hands(room))
            }
            "request-raised-hands" -> emit(conn, "raised-hands-updated", hands(room))
            "attendee-reaction-updated" -> room.broadcast("attendee-partial-property", obj("attendantId" to me.id,
                "propName" to "reaction", "propValue" to body.get("reaction"), "screenName" to me.name))
            "set-meeting-locked" -> if (me.isHost) {
                val locked = body.get("meetingLocked")?.asBoolean == true
                server.part<Meetings>().active?.takeIf { it.code == me.code }?.locked = locked
                room.broadcast(name, obj("meetingLocked" to locked, "allowJoinRequests" to body.get("allowJoinRequests"),
                    "joinRequests" to JsonArray()))
            }
            "set-attendee-audio" -> room.attendees[body.get("attendantId")?.asString]?.let { target ->
                target.isSelfMuted = body.get("mute")?.asBoolean ?: target.isSelfMuted
                room.broadcast("attendee-partial-property", obj("attendantId" to target.id, "propName" to "isSelfMuted",
                    "propValue" to target.isSelfMuted, "screenName" to target.name))
            }
            "audio-mute-all" -> room.attendees.values.filter { it !== me }.forEach { target ->
                target.isSelfMuted = true
                room.broadcast("attendee-partial-property", obj("attendantId" to target.id, "propName" to "isSelfMuted",
                    "propValue" to true, "screenName" to target.name))
            }
            // The removed attendee is told, then sent away from the namespace (its client does not come back).
            "kick-attendee" -> if (me.isHost) room.attendees[body.get("attendantId")?.asString]?.let { target ->
                emit(target.connection, name, body)
                target.connection.send("41")
                leave(target.connection)
            }
            "update-security-settings" -> {
                room.security = body
                room.broadcast(name, body, me)
            }
            "retrieve-meeting-security-settings" -> return room.security
            "query-recording-status" -> return obj("isRecording" to room.recording, "hasRecording" to room.recording)
            "toggle-recording" -> {
                room.recording = !room.recording
                room.broadcast(name, obj("isRecording" to room.recording, "hasRecording" to true))
            }
            "set-notes-recipients" -> {
                room.notesRecipient = body.get("newValue") ?: room.notesRecipient
                room.broadcast("notes-recipients-updated", room.notesRecipient)
            }
            // Told to the others as the sender sent them: the host's waiting-room answers, settings, the title.
            "join-request-accepted", "join-request-declined", "join-requests-accepted", "join-requests-declined",
            "message-to-waiting-room", "disable-join-requests", "meeting-title-updated", "fs-denoise",
            "fs-echo-detection", "set-auto-echo-detection", "set-joinBeforeHostEnabled" -> room.broadcast(name, data, me)
        }
        return null
    }

    /** Lets in the attendee whose token the REST login gave for the running meeting; anyone else is sent away. */
    private fun authenticate(conn: WebSocket, login: JsonObject): JsonElement? {
        val token = login.get("token")?.asString.orEmpty()
        val meeting = server.part<Meetings>().active
        val index = token.removePrefix("attendant-${meeting?.code}-").toIntOrNull()
        val participant = meeting?.participants?.getOrNull((index ?: 0) - 1)
        if (meeting == null || participant == null || !token.startsWith("attendant-${meeting.code}-")) {
            conn.send("41")
            return null
        }
        leave(conn)
        val room = rooms.getOrPut(meeting.code) { Room() }
        val attendee = Attendee(meeting.code, "$index", participant.displayName, participant.email, participant.isHost, conn)
        room.attendees.remove(attendee.id)?.connection?.let { sessions.remove(it) }
        room.attendees[attendee.id] = attendee
        sessions[conn] = attendee
        authenticated += "${meeting.code}/${attendee.id}"
        room.broadcast("attendee-list", attendeeList(room))
        return null
    }

    /** Takes the attendee of [conn] out of its meeting and tells the others. */
    private fun leave(conn: WebSocket) {
        val me = sessions.remove(conn) ?: return
        val room = rooms[me.code] ?: return
        if (room.attendees[me.id] !== me) return
        room.attendees.remove(me.id)
        room.raisedHands.remove(me.id.toLong())
        room.broadcast("attendee-list", attendeeList(room))
    }

    private fun hands(room: Room) = obj("value" to JsonArray().apply { room.raisedHands.forEach { add(it) } })

    private fun attendeeList(room: Room) = obj("attendees" to JsonArray().apply {
        room.attendees.values.forEach { a ->
            add(obj("attendantId" to a.id, "attendantLoginId" to a.id, "email" to a.email, "screenName" to a.name,
                "attendeeType" to if (a.isHost) "host" else "attendee", "isSelfMuted" to a.isSelfMuted,
                "isMobileAppUser" to true, "supportsMeetingPrivateChat" to true,
                "devicePermissions" to obj("audioAllowed" to true, "videoAllowed" to true),
                "connectivity" to obj("socketState" to "connected")))
        }
    })

    /** What the node tells an attendee once in: phone leg, ICE servers, the video room, the Janus gateway. */
    private fun initialPayload(me: Attendee, room: Room) = obj(
        "phoneInfo" to obj("sipURI" to "sip:${me.code}@127.0.0.1", "server" to server.url,
            "conferenceUUID" to me.code.toLong(), "phoneConferenceUserID" to me.id.toLong()),
        "iceServers" to JsonArray(),
        "sfuPayload" to obj("sfuEnabled" to true, "videoRoomPin" to room.pin, "videocodec" to "vp8"),
        "msgflowService" to obj("url" to server.part<JanusGateway>().url),
        "notesRecipients" to room.notesRecipient,
        "handRaiseAvailable" to true,
    )

    private companion object {
        const val PING_INTERVAL = 25_000L
        const val PING_TIMEOUT = 20_000L

        fun token() = (1..20).map { "abcdefghijklmnopqrstuvwxyz0123456789"[Random.nextInt(36)] }.joinToString("")

        fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
            pairs.forEach { (key, value) ->
                when (value) {
                    null -> Unit
                    is JsonElement -> add(key, value)
                    is Number -> addProperty(key, value)
                    is Boolean -> addProperty(key, value)
                    else -> addProperty(key, value.toString())
                }
            }
        }
    }
}
