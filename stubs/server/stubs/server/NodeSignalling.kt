/*
 * Speaks Engine.IO v4 and Socket.IO v5 over a bare WebSocket server only. Unlike a Socket.IO
 * server, it has no HTTP long-polling endpoint, which Socket.IO clients try first by default, so a
 * client must be set to open the WebSocket transport directly.
 */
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
 * Janus gateway's address, what the account's meetings offer: features, private chat, the encryption's attendee limit,
 * joining before the host; the echo-loop detection a host last set) and "invited-attendee-list" (those the meeting's
 * plan invites who are not in), and relays the node events between the attendees of one meeting: the attendee list on
 * every join and leave, lock, waiting-room
 * answers, chat, hands, reactions, mute requests, settings, recording and notes (the notes page's auth on
 * "firebase-info"), the own microphone and camera going on or off ("set-attendee-audio", with the mute-prompt choice,
 * "sfu-video-mute", both again after a reconnection), the microphone's volume, and an attendee's connectivity: its ICE
 * state as it tells, its audio as the gateway tells of its media ([mediaChanged]), its video reaching the gateway as
 * the gateway tells ([videoChanged]) and talking as the meeting's audio hears it ([talking]). Answers to a request go
 * back as the request's acknowledgement. Its /stats path is the stats socket, whose frames are kept. State is in
 * memory; a test can drop a connection ([drop]) as a network loss does.
 */
class NodeSignalling(private val server: MeetingServer) : AutoCloseable {

    /** An authenticated attendee on one connection. */
    class Attendee(val code: String, val id: String, val name: String?, val email: String?, val isHost: Boolean,
                   val connection: WebSocket) {
        var isSelfMuted = true
        var isVideoMuted = true
        /** Whether its video reaches the gateway (the gateway tells). */
        var isBroadcastingVideo = false
        /** Whether its media reaches the gateway (the gateway tells). */
        var mediaUp = false
        /** The ICE state of its media, as it tells ("attendee-connectivity-updated"); null while it told none. */
        var iceState: String? = null
        /** Whether its audio call is up at the gateway (the gateway tells). */
        var callUp = false
        /** Whether the mixer plays it a prompt when its microphone is muted or unmuted, as it last told; null before. */
        var playPrompt: Boolean? = null
        /** Its microphone's volume at the mixer ("fs-set-mic-volume"); null while it set none. */
        var micVolume: Int? = null
    }

    /** What the node keeps of a meeting: who is in, raised hands, settings, recording, the room's pin. */
    private class Room {
        val attendees = LinkedHashMap<String, Attendee>()
        val raisedHands = mutableListOf<Long>()
        val pin = "${Random.nextInt(100_000, 999_999)}"
        var security: JsonElement = JsonObject()
        var recording = false
        var notesRecipient: JsonElement = JsonPrimitive("all")
        /** Who is typing in the chat, by attendantId: to whom (null: everyone) and when they last told of it. */
        val typing = LinkedHashMap<String, Pair<String?, Long>>()
        /** End-to-end encryption: the salt and the key's hash the host gave; null while it is off. */
        var crypto: JsonObject? = null
        /** The content an attendee shares (ownerID, type, path, isFilePlay); null while none is shared. */
        var content: JsonObject? = null
        /** Joining before the host as the host last set it; null: as the meeting was planned. */
        var joinBeforeHost: Boolean? = null
        /** Echo-loop detection as a host last set it. */
        var echoDetection = false
    }

    private val lock = Any()
    private val rooms = HashMap<String, Room>()
    private val sessions = HashMap<WebSocket, Attendee>()
    /** The connections of attendees who wait for a host's answer, by "code/attendantId", with their authentication. */
    private val waiting = HashMap<String, Pair<WebSocket, JsonObject>>()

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
            // The open packet goes to a connection on any path but /stats, whatever its EIO and
            // transport query says; a Socket.IO server serves only its own path and refuses an
            // unsupported protocol version. The advertised maxPayload is never enforced here,
            // unlike the real server, which closes a connection whose message exceeds it.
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
        // Pings go out every PING_INTERVAL, but the client's pongs are never checked. An Engine.IO
        // v4 server closes a connection that sends no pong within pingInterval plus pingTimeout;
        // this one keeps a silent connection open until the socket itself closes.
        pings.scheduleAtFixedRate({ socket.connections.forEach { if (it.isOpen) it.send("2") } },
            PING_INTERVAL, PING_INTERVAL, TimeUnit.MILLISECONDS)
    }

    /** Where the app's node socket connects (the login's `webServerAddress`). */
    val url: String get() = "http://127.0.0.1:${socket.port}"

    /** The attendees connected to the meeting [code]. */
    fun attendees(code: String): List<Attendee> = synchronized(lock) { rooms[code]?.attendees?.values.orEmpty().toList() }

    /** The video room's pin the node gives the attendees of the meeting [code]. */
    fun pin(code: String): String? = synchronized(lock) { rooms[code]?.pin }

    /** The gateway tells of the media of attendee [id] in the video room [room] coming up or going down; all hear it. */
    fun mediaChanged(room: Long, id: Long, up: Boolean) =
        connectivityChanged(room, id) { a -> (a.mediaUp != up).also { a.mediaUp = up } }

    /** The gateway tells of the audio call of attendee [id] to the meeting [room] coming up or going down; all hear it. */
    fun callChanged(room: Long, id: Long, up: Boolean) =
        connectivityChanged(room, id) { a -> (a.callUp != up).also { a.callUp = up } }

    /** The gateway tells whether the video of attendee [id] in the video room [room] reaches it; all hear a change. */
    fun videoChanged(room: Long, id: Long, broadcasting: Boolean) = synchronized(lock) {
        val meeting = meeting(room) ?: return
        setProperty(meeting, meeting.attendees["$id"]?.takeIf { it.isBroadcastingVideo != broadcasting } ?: return,
            "isBroadcastingVideo", broadcasting)
    }

    /** Applies [change] to attendee [id] of the meeting [room]; where it changed anything, all hear its connectivity. */
    private fun connectivityChanged(room: Long, id: Long, change: (Attendee) -> Boolean) = synchronized(lock) {
        val meeting = meeting(room) ?: return
        broadcastConnectivity(meeting, meeting.attendees["$id"]?.takeIf(change) ?: return)
    }

    private fun meeting(room: Long) =
        rooms.entries.firstOrNull { it.key.filter(Char::isDigit).toLongOrNull() == room }?.value

    private fun broadcastConnectivity(room: Room, a: Attendee) = room.broadcast("attendee-partial-property",
        obj("attendantId" to a.id, "propName" to "connectivity", "propValue" to connectivity(a), "screenName" to a.name))

    /** The meeting's audio hears attendee [id] of the meeting [code] start or stop talking; all are told. */
    fun talking(code: String, id: String, talking: Boolean) = synchronized(lock) {
        val attendee = rooms[code]?.attendees?.get(id) ?: return
        rooms.getValue(code).broadcast("attendee-partial-property", obj("attendantId" to id, "propName" to "isTalking",
            "propValue" to talking, "screenName" to attendee.name))
    }

    /** Tells the hosts in the meeting [code] of the attendees who wait to be let in (someone knocked). */
    fun knock(code: String) = synchronized(lock) {
        rooms[code]?.attendees?.values?.filter { it.isHost }?.forEach { host ->
            emit(host.connection, "set-meeting-locked", obj("meetingLocked" to true, "allowJoinRequests" to true,
                "joinRequests" to joinRequests()))
        }
    }

    /** The attendees the REST login let wait in the running meeting, as the hosts see them. */
    private fun joinRequests() = JsonArray().apply {
        val meeting = server.part<Meetings>().active ?: return@apply
        meeting.waiting.forEach { id ->
            val p = meeting.participants[id.toInt() - 1]
            add(obj("id" to id, "emailAddress" to p.email, "attendeeName" to p.displayName))
        }
    }

    /** Whether attendee [id] of the meeting [code] waits, connected, for a host's answer. */
    fun isWaiting(code: String, id: String) = synchronized(lock) { "$code/$id" in waiting }

    /**
     * A host's answer to attendee [id] waiting in the meeting [code]: let in (with the meeting's initial payload, which
     * it asked for while it waited), or turned away and sent off.
     */
    fun answer(code: String, id: String, admitted: Boolean): Unit = synchronized(lock) {
        val meeting = server.part<Meetings>().active?.takeIf { it.code == code && it.waiting.remove(id) } ?: return
        if (!admitted) meeting.declined += id
        val (conn, login) = waiting.remove("$code/$id") ?: return
        emit(conn, if (admitted) "join-request-accepted" else "join-request-declined", obj("id" to id))
        if (!admitted) return conn.send("41")
        authenticate(conn, login)
        sessions[conn]?.let { emit(conn, "initial-payload", initialPayload(it, rooms.getValue(code))) }
    }

    /** A host's message to those who wait to be let in to the meeting [code]. */
    fun messageToWaitingRoom(code: String, message: String) = synchronized(lock) {
        waiting.filterKeys { it.startsWith("$code/") }.values.forEach { (conn, _) ->
            emit(conn, "message-to-waiting-room", obj("message" to message))
        }
    }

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
        // Only Engine.IO pings and Socket.IO connect, disconnect and event packets of the main
        // namespace are read. An Engine.IO close packet, binary events and acks (45, 46), client
        // acks (43) and packets naming another namespace are dropped silently, where a Socket.IO
        // server acts on each.
        when {
            // Answers a client's ping with a pong, as Engine.IO v3 does; an Engine.IO v4 server,
            // where only the server pings, treats a client ping as an invalid heartbeat direction
            // and closes the connection.
            text == "2" -> conn.send("3")
            // Any connect packet is taken as one to the main namespace and answered without a
            // namespace prefix, and its auth payload is ignored; a Socket.IO server answers in the
            // namespace asked for and refuses one it does not serve with a connect-error packet
            // (44).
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

    /** Tells each attendee but [me] who is typing to them: to everyone, or to them alone. */
    private fun tellTyping(room: Room, me: Attendee) = room.attendees.values.filter { it !== me }.forEach { to ->
        emit(to.connection, "attendees-typing", obj("attendeesTyping" to JsonObject().apply {
            room.typing.filterValues { it.first == null || it.first == to.id }.keys.mapNotNull { room.attendees[it] }
                .forEach { add(it.id, obj("name" to it.name, "id" to it.id.toLong())) }
        }))
    }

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
            "invited-attendee-list" -> return invitedList(room)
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
            // An attendee types in the chat (to everyone or to one recipient) or stops: the others hear who is typing to
            // them now. Typing lapses TYPING_LAPSE ms after the attendee last told of it.
            "attendee-typing" -> {
                val at = System.nanoTime()
                if (body.get("typing")?.asBoolean == true) {
                    room.typing[me.id] = body.get("respondId")?.takeIf { !it.isJsonNull }?.asString to at
                } else room.typing -= me.id
                tellTyping(room, me)
                pings.schedule({
                    synchronized(lock) { if (room.typing[me.id]?.second == at) room.typing.remove(me.id)?.also { tellTyping(room, me) } }
                }, TYPING_LAPSE, TimeUnit.MILLISECONDS)
            }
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
                    "joinRequests" to joinRequests()))
            }
            // A request without attendantId is the sender's own.
            "set-attendee-audio" -> room.attendees[body.get("attendantId")?.takeIf { !it.isJsonNull }?.asString ?: me.id]?.let { target ->
                body.get("playPrompt")?.takeIf { !it.isJsonNull }?.let { target.playPrompt = it.asBoolean }
                setProperty(room, target, "isSelfMuted", body.get("mute")?.asBoolean ?: target.isSelfMuted)
            }
            // A camera beyond the meeting's webcam limit stays muted for the others; all are told of the limit.
            "sfu-video-mute" -> data.takeIf { it.isJsonPrimitive }?.asBoolean?.let { muted ->
                val limit = server.part<Meetings>().active?.takeIf { it.code == me.code }?.maxWebcams ?: Int.MAX_VALUE
                if (!muted && me.isVideoMuted && room.attendees.values.count { !it.isVideoMuted } >= limit) {
                    room.broadcast("max-video-feed-reached", obj("maxWebcams" to limit, "exceededByAttendantId" to me.id.toLong()))
                } else setProperty(room, me, "isVideoMuted", muted)
            }
            "attendee-socket-reconnected" -> {
                body.get("isAudioMuted")?.asBoolean?.let { setProperty(room, me, "isSelfMuted", it) }
                body.get("isVideoMuted")?.asBoolean?.let { setProperty(room, me, "isVideoMuted", it) }
            }
            "attendee-connectivity-updated" -> {
                me.iceState = body.get("iceConnectionState")?.asString
                broadcastConnectivity(room, me)
            }
            "audio-mute-all" -> room.attendees.values.filter { it !== me }.forEach { setProperty(room, it, "isSelfMuted", true) }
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
            // End-to-end encryption: the others get the salt (never the hash) and compare their key's hash with the node.
            "enable-meeting-encryption" -> {
                room.crypto = body
                room.broadcast(name, obj("attendantId" to me.id, "salt" to body.get("salt")), me)
            }
            "compare-meeting-crypto-key-hash" -> return JsonPrimitive(room.crypto?.get("hash") == body.get("hash"))
            "disable-meeting-encryption" -> {
                room.crypto = null
                room.broadcast(name, JsonObject(), me)
            }
            // An attendee shares content: the others hear whose it is; its status is told on request and when it ends
            // (its sharer stops it or leaves).
            "toggle-content-init" -> {
                val content = obj("ownerID" to me.id, "type" to body.get("type")?.asString, "path" to body.get("path")?.asString,
                    "isFilePlay" to (body.get("isFilePlay")?.asBoolean ?: false))
                // A primary share takes the place of another's running share (whose end all hear); another is added beside it.
                if (body.get("isPrimary")?.asBoolean != false) {
                    room.content?.takeIf { it.get("ownerID").asString != me.id }
                        ?.let { room.broadcast("retrieve-content-status", contentStatus(it, "stopped")) }
                    room.content = content
                }
                room.broadcast(name, content, me)
            }
            "retrieve-content-status" -> return room.content?.let { contentStatus(it, "running") }
            "stop-screenshare" -> stopContent(me, room)
            // Annotation of a shared screen: the sharer's support goes to all; the connection between an annotator and
            // the sharer (its request, offer, answer and candidates) to the one it names.
            "sa-sharer-supports-annotation", "sa-enabled", "sa-suspend", "sa-continue" ->
                room.broadcast(name, body.deepCopy().apply { addProperty("attendantId", me.id.toLong()) }, me)
            "sa-request-connection" -> room.attendees[body.get("attendantId")?.asString]?.let {
                emit(it.connection, name, obj("attendantId" to me.id.toLong()))
            }
            "sa-offer-created", "sa-answer-created", "sa-new-ice-candidate" ->
                room.attendees[(body.get("remotePlayerId") ?: body.get("toAttendantId"))?.asString]?.let { emit(it.connection, name, body) }
            "fs-set-mic-volume" -> me.micVolume = body.get("value")?.asInt
            // The auth the notes page (NotesPage) takes to let this attendee write the meeting's notes.
            "firebase-info" -> return obj("token" to token(), "path" to "meetings/${me.code}/notes", "uid" to me.id)
            "set-notes-recipients" -> {
                room.notesRecipient = body.get("newValue") ?: room.notesRecipient
                room.broadcast("notes-recipients-updated", room.notesRecipient)
            }
            // A host's waiting-room answers apply to those who wait; these and the rest are told to the others as sent.
            "join-request-accepted", "join-request-declined", "join-requests-accepted", "join-requests-declined" -> {
                if (me.isHost) ((body.get("joinRequests") as? JsonArray)?.map { it.asJsonObject } ?: listOf(body)).forEach {
                    it.get("id")?.asString?.let { id -> answer(me.code, id, name.contains("accepted")) }
                }
                room.broadcast(name, data, me)
            }
            "message-to-waiting-room" -> if (me.isHost) messageToWaitingRoom(me.code, body.get("message")?.asString.orEmpty())
            "set-joinBeforeHostEnabled" -> {
                room.joinBeforeHost = body.get("joinBeforeHostEnabled")?.asBoolean
                room.broadcast(name, data, me)
            }
            "fs-echo-detection" -> {
                room.echoDetection = body.get("echoDetectionValue")?.asBoolean ?: room.echoDetection
                room.broadcast(name, data, me)
            }
            "disable-join-requests", "meeting-title-updated", "fs-denoise", "set-auto-echo-detection" ->
                room.broadcast(name, data, me)
        }
        return null
    }

    /** Lets in the attendee whose token the REST login gave for the running meeting; anyone else is sent away. */
    private fun authenticate(conn: WebSocket, login: JsonObject): JsonElement? {
        val token = login.get("token")?.asString.orEmpty()
        val meeting = server.part<Meetings>().active
        val index = token.removePrefix("attendant-${meeting?.code}-").toIntOrNull()
        val participant = meeting?.participants?.getOrNull((index ?: 0) - 1)
        if (meeting == null || participant == null || !token.startsWith("attendant-${meeting.code}-") || "$index" in meeting.declined) {
            conn.send("41")
            return null
        }
        // One who knocked at the locked meeting waits, outside the meeting, for a host's answer.
        if ("$index" in meeting.waiting) {
            waiting["${meeting.code}/$index"] = conn to login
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
        room.broadcast("invited-attendee-list", invitedList(room))
        return null
    }

    /** Takes the attendee of [conn] out of its meeting and tells the others. */
    private fun leave(conn: WebSocket) {
        val me = sessions.remove(conn) ?: return
        val room = rooms[me.code] ?: return
        if (room.attendees[me.id] !== me) return
        room.attendees.remove(me.id)
        room.raisedHands.remove(me.id.toLong())
        stopContent(me, room)
        room.broadcast("attendee-list", attendeeList(room))
        room.broadcast("invited-attendee-list", invitedList(room))
    }

    /** The content [me] shares ends: all are told that it stopped. */
    private fun stopContent(me: Attendee, room: Room) = room.content?.takeIf { it.get("ownerID").asString == me.id }?.let {
        room.content = null
        room.broadcast("retrieve-content-status", contentStatus(it, "stopped"))
    }

    /** Sets the microphone or camera flag [name] of [target] and tells all. */
    private fun setProperty(room: Room, target: Attendee, name: String, value: Boolean) {
        when (name) {
            "isSelfMuted" -> target.isSelfMuted = value
            "isVideoMuted" -> target.isVideoMuted = value
            else -> target.isBroadcastingVideo = value
        }
        room.broadcast("attendee-partial-property", obj("attendantId" to target.id, "propName" to name,
            "propValue" to value, "screenName" to target.name))
    }

    private fun hands(room: Room) = obj("value" to JsonArray().apply { room.raisedHands.forEach { add(it) } })

    private fun attendeeList(room: Room) = obj("attendees" to JsonArray().apply {
        room.attendees.values.forEach { a ->
            add(obj("attendantId" to a.id, "attendantLoginId" to a.id, "email" to a.email, "screenName" to a.name,
                "attendeeType" to if (a.isHost) "host" else "attendee", "isSelfMuted" to a.isSelfMuted,
                "isVideoMuted" to a.isVideoMuted, "isBroadcastingVideo" to a.isBroadcastingVideo,
                "isMobileAppUser" to true, "supportsMeetingPrivateChat" to true,
                "devicePermissions" to obj("audioAllowed" to true, "videoAllowed" to true),
                "connectivity" to connectivity(a)))
        }
    })

    /** Those the meeting's plan invited who are not in it (by e-mail). */
    private fun invitedList(room: Room) = obj("invitedAttendees" to JsonArray().apply {
        val code = room.attendees.values.firstOrNull()?.code ?: return@apply
        server.part<Meetings>().invitees(code).withIndex()
            .filter { (_, p) -> room.attendees.values.none { it.email == p.first } }
            .forEach { (i, p) ->
                add(obj("trackingId" to i + 1, "name" to p.second.ifEmpty { p.first }, "responseStatus" to "No Response"))
            }
    })

    /**
     * The attendee's socket is on the node; its ICE state is the one it told, or (a client that tells none) up with its
     * video room media; its audio leg is up while its call is.
     */
    private fun connectivity(a: Attendee) = obj("socketState" to "connected",
        "iceConnectionState" to (a.iceState ?: "connected".takeIf { a.mediaUp }), "fsState" to "connected".takeIf { a.callUp })

    /** What the node tells an attendee once in: phone leg, ICE servers, the video room, the Janus gateway. */
    private fun contentStatus(content: JsonObject, state: String) = obj("ownerID" to content.get("ownerID"),
        "type" to content.get("type"), "state" to state, "isFilePlay" to content.get("isFilePlay"))

    private fun initialPayload(me: Attendee, room: Room) = obj(
        "phoneInfo" to obj("sipURI" to "sip:${me.code}@127.0.0.1", "server" to server.url,
            "conferenceUUID" to me.code.toLong(), "phoneConferenceUserID" to me.id.toLong()),
        "iceServers" to JsonArray(),
        "sfuPayload" to obj("sfuEnabled" to true, "videoRoomPin" to room.pin, "videocodec" to "vp8",
            "meetingCryptoKeySalt" to room.crypto?.get("salt"), "multishare" to true, "multisharePrompt" to true,
            "multishareRecord" to true),
        "msgflowService" to obj("url" to server.part<JanusGateway>().url),
        "notesRecipients" to room.notesRecipient,
        "handRaiseAvailable" to true,
        // What the account's meetings offer: features, private chat, how many attendees encryption takes, joining
        // before the host.
        "featureList" to obj(*listOf("recording", "notes", "denoise")
            .map { it to if (it in meetings.features) "enabled" else "disabled" }.toTypedArray()),
        "meetingPrivateChatEnabled" to meetings.privateChat,
        "e2eeMaxUsers" to meetings.e2eeMaxUsers,
        "joinBeforeHostAvailable" to meetings.allowJoinBeforeHost,
        "joinBeforeHostSettingValue" to (room.joinBeforeHost ?: meetings.allowJoinBeforeHost),
        "echoDetectionSettingValue" to room.echoDetection,
    )

    private val meetings get() = server.part<Meetings>()

    companion object {
        const val PING_INTERVAL = 25_000L
        const val PING_TIMEOUT = 20_000L
        const val TYPING_LAPSE = 3_000L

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
