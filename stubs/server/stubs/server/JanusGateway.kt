/*
 * Answers the app's Janus WebSocket requests from memory. Each text frame is parsed under one
 * lock, checked for a transaction and a session, and sent down the session, handle, trickle or
 * plugin-message path. Replies go back on the socket that owns the session. Plugin messages are
 * acked first and then answered with an event, and the SDP it sends is built from the app's parsed
 * offer. checkUp marks a handle's media as up; hangup, leave and destroy undo that and tell the
 * node and the room's other publishers.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.random.Random
import org.java_websocket.WebSocket
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.protocols.Protocol
import org.java_websocket.server.DefaultSSLWebSocketServerFactory
import org.java_websocket.server.WebSocketServer
import stubs.server.NodeSignalling.Companion.obj

/**
 * Stands in for the meeting service's Janus gateway: the WebSocket (sub-protocol "janus-protocol") that the app's
 * Janus socket talks to, with the service's plugin "janus.plugin.anymeeting" and its video room. It answers by the
 * Janus JSON API rules: sessions (create, keepalive, claim, destroy), plugin handles (attach, detach), trickle, and
 * plugin messages (publisher join/joinandconfigure, configure, publish, unpublish, leave; subscriber join, start,
 * pause, switch; exists), each reply carrying the request's transaction (an ack first for the plugin's asynchronous
 * requests, then its event). SDP answers and subscriber offers are written from the offers the app's WebRTC made (a
 * publisher's video size, a=imageattr, goes on to its subscribers);
 * "webrtcup" and "media" follow once a handle has both descriptions and a candidate of the app, "hangup" when its
 * peer connection ends, and the other publishers of a room hear of a publisher that publishes, unpublishes or leaves
 * (the node hears of its media coming up and going down too). A subscriber's configure sets its simulcast layers and
 * asks for key frames; what the subscriptions were told is kept for tests, and a test may send slowlinks. The plugin's
 * SIP leg carries the meeting's audio as the Janus SIP plugin does (register a guest, call with an offer and headers,
 * update, hangup, and attachvideoroom, which ties a call to a publisher of the video room by its private id): the
 * call is answered at once with the conference's audio, and the node hears of the call coming up and going down as
 * the attendee's audio leg (X-AM-SFU-ATTID).
 * It serves wss on the loopback address (the app takes a Janus address only over TLS) with a certificate made for
 * the run, which the JVM is told to trust. A room is the meeting's number (the app's room id), opened by its first
 * publisher with that publisher's pin. State is in memory; a socket that closes takes its sessions with it.
 */
class JanusGateway(private val server: MeetingServer) : AutoCloseable {

    /**
     * A publisher as a test reads it: [audio] and [video] are what it last told the room it sends, [streams] the
     * kinds its negotiated offer sends.
     */
    data class PublisherState(
        val id: Long, val display: String?, val audio: Boolean, val video: Boolean, val videoCodec: String,
        val bitrate: Int?, val published: Boolean, val mediaUp: Boolean, val streams: List<String> = emptyList(),
    )

    /**
     * A subscription as a test reads it: the feed, whether the plugin holds its media (paused), the simulcast layers
     * last asked for (null: not asked) and how many key frames were asked for.
     */
    data class SubscriptionState(val feed: Long, val paused: Boolean, val substream: Int?, val temporal: Int?, val keyframes: Int)

    private class Session(val id: Long, var connection: WebSocket) {
        val handles = LinkedHashMap<Long, Handle>()
    }

    /**
     * A SIP call as a test reads it: the registered [user], the [uri] called with its [headers], whether the app's
     * offer [sends] audio now, whether the media is [up], and the video room feed it is attached to.
     */
    data class CallState(
        val user: String?, val uri: String, val headers: Map<String, String>, val sends: Boolean, val up: Boolean,
        val attachedTo: Long?,
    )

    /** One m-line: kind, mid, direction, payload type with its rtpmap and fmtp, msid, the size its video is sent at. */
    private data class Media(
        val kind: String, val mid: String, val direction: String,
        val codecs: List<Triple<String, String, String?>>, val msid: String?, val imageattr: String? = null,
    )

    private class Handle(val id: Long, val session: Session) {
        var publisher: Publisher? = null
        var room: Long? = null
        var feed: Long? = null
        var localSdp: String? = null
        var remoteSdp: String? = null
        var candidates = 0
        var up = false
        var paused = false
        var substream: Int? = null
        var temporal: Int? = null
        var keyframes = 0
        /** The SIP leg: the registered user name and the call on this handle. */
        var sipUser: String? = null
        var call: Call? = null
        val ufrag = token(8)
        val pwd = token(24)
    }

    private class Publisher(val id: Long, val room: Long, val display: String?, val handle: Handle) {
        val privateId = Random.nextLong(1, 1L shl 32)
        var audio = true
        var video = true
        var bitrate: Int? = null
        var videoCodec = "vp8"
        /** The video codecs of its last offer, in the offer's order. */
        var offeredVideoCodecs: List<String> = emptyList()
        /** What it publishes (negotiated m-lines); empty while not published. */
        var streams: List<Media> = emptyList()
    }

    /** A call to the meeting [room] of attendee [attendee]; [sends] follows the app's last offer. */
    private class Call(val uri: String, val room: Long, val attendee: Long?, val headers: Map<String, String>) {
        var sends = true
        var attachedTo: Long? = null
    }

    private class Room(val id: Long, val pin: String?) {
        val publishers = LinkedHashMap<Long, Publisher>()
    }

    /** A failed request: a Janus error (top level), or the plugin's ([plugin] true). */
    private class Failure(val code: Int, val reason: String, val plugin: Boolean = true) : Exception(reason)

    private val lock = Any()
    private val sessions = LinkedHashMap<Long, Session>()
    private val rooms = LinkedHashMap<Long, Room>()
    private val started = CountDownLatch(1)

    private val socket = object : WebSocketServer(
        InetSocketAddress(InetAddress.getLoopbackAddress(), 0),
        listOf(Draft_6455(emptyList(), listOf(Protocol("janus-protocol"), Protocol("")))),
    ) {
        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) = Unit
        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) = synchronized(lock) {
            sessions.values.filter { it.connection === conn }.forEach { destroy(it) }
        }
        override fun onMessage(conn: WebSocket, message: String) = synchronized(lock) { receive(conn, message) }
        override fun onError(conn: WebSocket?, ex: Exception) = Unit
        override fun onStart() = started.countDown()
    }.apply {
        isReuseAddr = true
        setWebSocketFactory(DefaultSSLWebSocketServerFactory(tls))
        start()
    }

    init {
        started.await(10, TimeUnit.SECONDS)
    }

    /** Where the app's Janus socket connects (it adds the gateway's path, /8188). */
    val url: String get() = "wss://127.0.0.1:${socket.port}"

    /** The open sessions' ids. */
    val sessionIds: List<Long> get() = synchronized(lock) { sessions.keys.toList() }

    /** The publishers in the room of the meeting [code]. */
    fun publishers(code: String): List<PublisherState> = synchronized(lock) {
        rooms[roomOf(code)]?.publishers?.values.orEmpty().map {
            PublisherState(it.id, it.display, it.audio, it.video, it.videoCodec, it.bitrate, it.streams.isNotEmpty(), it.handle.up,
                it.streams.map { s -> s.kind })
        }
    }

    /** The feeds that subscribers in the room of the meeting [code] receive. */
    fun subscribedFeeds(code: String): List<Long> = synchronized(lock) {
        sessions.values.flatMap { it.handles.values }.filter { it.room == roomOf(code) }.mapNotNull { it.feed }
    }

    /** The SIP calls to the meeting [code]. */
    fun calls(code: String): List<CallState> = synchronized(lock) {
        sessions.values.flatMap { it.handles.values }.mapNotNull { h ->
            h.call?.takeIf { it.room == roomOf(code) }?.let { CallState(h.sipUser, it.uri, it.headers, it.sends, h.up, it.attachedTo) }
        }
    }

    /** The subscriptions in the room of the meeting [code]. */
    fun subscriptions(code: String): List<SubscriptionState> = synchronized(lock) {
        sessions.values.flatMap { it.handles.values }.filter { it.room == roomOf(code) && it.feed != null }
            .map { SubscriptionState(it.feed!!, it.paused, it.substream, it.temporal, it.keyframes) }
    }

    /** The video codecs of the last offer of publisher [id] in the room of the meeting [code], in the offer's order. */
    fun offeredVideoCodecs(code: String, id: Long): List<String> = synchronized(lock) {
        rooms[roomOf(code)]?.publishers?.get(id)?.offeredVideoCodecs.orEmpty()
    }

    /** The network loses [lost] packets of the video that the subscribers in the room of the meeting [code] receive. */
    fun slowLink(code: String, lost: Int) = synchronized(lock) {
        sessions.values.flatMap { it.handles.values }.filter { it.room == roomOf(code) && it.feed != null }.forEach {
            it.session.connection.send(obj("janus" to "slowlink", "session_id" to it.session.id, "sender" to it.id,
                "media" to "video", "uplink" to false, "lost" to lost).toString())
        }
    }

    override fun close() = socket.stop(1000)

    private fun roomOf(code: String) = code.filter(Char::isDigit).toLongOrNull() ?: 0L

    // ---- Janus API ----

    private fun receive(conn: WebSocket, text: String) {
        val request = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
            ?: return conn.send(error(null, null, 454, "JSON error"))
        val transaction = request.str("transaction")
            ?: return conn.send(error(null, null, 456, "Missing mandatory element (transaction)"))
        val verb = request.str("janus")
        val sessionId = request.long("session_id")
        try {
            if (verb == "create") {
                val session = Session(newId(), conn).also { sessions[it.id] = it }
                return conn.send(reply("success", session, transaction, "data" to obj("id" to session.id)))
            }
            val session = sessions[sessionId] ?: throw Failure(458, "No such session $sessionId", false)
            if (verb == "claim") session.connection = conn
            val handleId = request.long("handle_id")
            val handle = handleId?.let { session.handles[it] ?: throw Failure(459, "No such handle $it in session ${session.id}", false) }
            // Sessions never expire here: a keepalive only acks. Janus destroys a session that
            // gets no request within its session timeout.
            when (verb) {
                "keepalive" -> conn.send(reply("ack", session, transaction))
                "claim" -> conn.send(reply("success", session, transaction))
                "destroy" -> {
                    destroy(session)
                    conn.send(reply("success", session, transaction))
                }
                "attach" -> {
                    if (request.str("plugin") != PLUGIN) throw Failure(460, "No such plugin '${request.str("plugin")}'", false)
                    val attached = Handle(newId(), session).also { session.handles[it.id] = it }
                    conn.send(reply("success", session, transaction, "data" to obj("id" to attached.id)))
                }
                "detach" -> {
                    // Detaching sends only the success reply. Janus also sends the session a
                    // "detached" event for the handle.
                    detach(required(handle))
                    conn.send(reply("success", session, transaction))
                }
                "trickle" -> {
                    val target = required(handle)
                    val list = request.get("candidates")?.asJsonArray?.map { it.asJsonObject } ?: listOfNotNull(request.obj("candidate"))
                    target.candidates += list.count { it.get("completed")?.asBoolean != true && it.str("candidate") != null }
                    conn.send(reply("ack", session, transaction))
                    checkUp(target)
                }
                "message" -> message(required(handle), transaction, request.obj("body") ?: obj(), request.obj("jsep"))
                else -> throw Failure(453, "Unknown request '$verb'", false)
            }
        } catch (e: Failure) {
            if (!e.plugin) conn.send(error(sessionId, transaction, e.code, e.reason))
        }
    }

    private fun required(handle: Handle?) = handle ?: throw Failure(456, "Missing mandatory element (handle_id)", false)

    private fun destroy(session: Session) {
        session.handles.values.toList().forEach { detach(it) }
        sessions.remove(session.id)
    }

    private fun detach(handle: Handle) {
        if (handle.publisher != null) leave(handle) else hangup(handle, "Detach")
        handle.session.handles.remove(handle.id)
    }

    // ---- The plugin ----

    private fun message(handle: Handle, transaction: String, body: JsonObject, jsep: JsonObject?) {
        val conn = handle.session.connection
        val request = body.str("request")
        if (request == "exists") {
            val room = body.long("room") ?: 0L
            val data = obj("videoroom" to "success", "room" to room, "exists" to rooms.containsKey(room))
            return conn.send(reply("success", handle.session, transaction, "sender" to handle.id, "plugindata" to plugin(data)))
        }
        conn.send(reply("ack", handle.session, transaction))
        try {
            val (data, answer) = when (request) {
                "join", "joinandconfigure" ->
                    if (body.str("ptype") == "subscriber") subscribe(handle, body) else join(handle, body, jsep)
                "configure" -> configure(handle, body, jsep)
                "publish" -> {
                    val publisher = joined(handle)
                    if (publisher.streams.isNotEmpty()) throw Failure(434, "Can't publish, already published")
                    configure(handle, body, jsep ?: throw Failure(429, "Missing SDP"))
                }
                "unpublish" -> {
                    val publisher = joined(handle)
                    if (publisher.streams.isEmpty()) throw Failure(435, "Can't unpublish, not published")
                    hangup(handle, "Unpublished")
                    obj("videoroom" to "event", "room" to publisher.room, "unpublished" to "ok") to null
                }
                "leave" -> {
                    val room = handle.room
                    if (handle.publisher != null) leave(handle) else hangup(handle, "Leaving")
                    handle.feed = null
                    obj("videoroom" to "event", "room" to room, "leaving" to "ok") to null
                }
                "start" -> {
                    val feed = handle.feed ?: throw Failure(424, "Can't start: not a subscriber")
                    if (jsep != null) handle.remoteSdp = sdpOf(jsep, "answer")
                    handle.paused = false
                    obj("videoroom" to "event", "room" to handle.room, "id" to feed, "started" to "ok") to null
                }
                "pause" -> {
                    handle.feed ?: throw Failure(424, "Can't pause: not a subscriber")
                    handle.paused = true
                    obj("videoroom" to "event", "room" to handle.room, "paused" to "ok") to null
                }
                "switch" -> {
                    val feed = body.long("feed") ?: throw Failure(429, "Missing element (feed)")
                    handle.feed ?: throw Failure(424, "Can't switch: not a subscriber")
                    if (rooms[handle.room]?.publishers?.get(feed)?.streams.isNullOrEmpty()) throw Failure(428, "No such feed ($feed)")
                    handle.feed = feed
                    body.long("substream")?.let { handle.substream = it.toInt() }
                    body.long("temporal")?.let { handle.temporal = it.toInt() }
                    obj("videoroom" to "event", "room" to handle.room, "id" to feed, "switched" to "ok") to null
                }
                "register", "call", "update", "attachvideoroom", "hangup" -> sip(handle, request, body, jsep)
                else -> throw Failure(423, "Unknown request '$request'")
            }
            conn.send(event(handle, transaction, data, answer))
            checkUp(handle)
        } catch (e: Failure) {
            // Errors from the SIP requests also come back as a videoroom event here. The Janus SIP
            // plugin reports its errors with "sip": "event".
            val data = obj("videoroom" to "event", "error_code" to e.code, "error" to e.reason)
            conn.send(event(handle, transaction, data, null))
        }
    }

    private fun joined(handle: Handle) = handle.publisher ?: throw Failure(424, "Join the room first")

    private fun join(handle: Handle, body: JsonObject, jsep: JsonObject?): Pair<JsonObject, JsonObject?> {
        if (handle.publisher != null || handle.feed != null) throw Failure(425, "Already in the room on this handle")
        val roomId = body.long("room") ?: throw Failure(429, "Missing element (room)")
        // A publisher's join to an unknown room opens that room here with the join's pin. In the
        // Janus video room a room must be created first, and a join to an unknown room fails with
        // 426.
        val room = rooms.getOrPut(roomId) { Room(roomId, body.str("pin")) }
        if (room.pin != null && room.pin != body.str("pin")) throw Failure(433, "Unauthorized (wrong pin)")
        val id = body.long("id") ?: newId()
        if (room.publishers.containsKey(id)) throw Failure(436, "User ID $id already exists")
        val publisher = Publisher(id, roomId, body.str("display"), handle)
        room.publishers[id] = publisher
        handle.publisher = publisher
        handle.room = roomId
        val (_, answer) = configure(handle, body, jsep)
        val others = JsonArray().apply { room.publishers.values.filter { it !== publisher && it.streams.isNotEmpty() }.forEach { add(describe(it)) } }
        return obj("videoroom" to "joined", "room" to roomId, "id" to id, "private_id" to publisher.privateId, "publishers" to others) to answer
    }

    /** Takes what the publisher says it sends, and answers its offer if it made one. */
    private fun configure(handle: Handle, body: JsonObject, jsep: JsonObject?): Pair<JsonObject, JsonObject?> {
        val publisher = handle.publisher
        if (publisher == null) {
            if (handle.feed == null) throw Failure(424, "Join the room first")
            // A subscriber configures the layers it receives and asks for key frames.
            body.long("substream")?.let { handle.substream = it.toInt() }
            body.long("temporal")?.let { handle.temporal = it.toInt() }
            if (body.bool("keyframe") == true) handle.keyframes++
            return obj("videoroom" to "event", "room" to handle.room, "configured" to "ok") to null
        }
        body.bool("audio")?.let { publisher.audio = it }
        body.bool("video")?.let { publisher.video = it }
        body.long("bitrate")?.let { publisher.bitrate = it.toInt() }
        body.str("videocodec")?.let { publisher.videoCodec = it }
        var answer: JsonObject? = null
        if (jsep != null) {
            val offer = parse(sdpOf(jsep, "offer"))
            publisher.offeredVideoCodecs = offer.filter { it.kind == "video" }
                .flatMap { m -> m.codecs.map { it.second.substringBefore('/') }.filter { !it.equals("rtx", true) } }
            val streams = offer.mapNotNull { media ->
                val codec = media.codecs.firstOrNull { it.second.substringBefore('/').equals(if (media.kind == "audio") "opus" else publisher.videoCodec, true) }
                if (codec == null || media.direction == "recvonly" || media.direction == "inactive") null
                else media.copy(codecs = listOf(codec))
            }
            handle.remoteSdp = jsep.str("sdp")
            handle.localSdp = write(handle, offer.map { m -> streams.firstOrNull { it.mid == m.mid }?.copy(direction = "recvonly", msid = null, imageattr = null) ?: m.copy(direction = "inactive", codecs = emptyList()) }, "active")
            publisher.streams = streams
            answer = obj("type" to "answer", "sdp" to handle.localSdp)
        }
        tellVideo(publisher)
        return obj("videoroom" to "event", "room" to publisher.room, "configured" to "ok") to answer
    }

    private fun subscribe(handle: Handle, body: JsonObject): Pair<JsonObject, JsonObject?> {
        if (handle.publisher != null || handle.feed != null) throw Failure(425, "Already in the room on this handle")
        val room = rooms[body.long("room")] ?: throw Failure(426, "No such room (${body.long("room")})")
        val feed = body.long("feed") ?: throw Failure(429, "Missing element (feed)")
        val publisher = room.publishers[feed]?.takeIf { it.streams.isNotEmpty() } ?: throw Failure(428, "No such feed ($feed)")
        handle.room = room.id
        handle.feed = feed
        handle.localSdp = write(handle, publisher.streams.map { it.copy(direction = "sendonly", msid = it.msid ?: "janus janus${it.mid}") }, "actpass")
        val offer = obj("type" to "offer", "sdp" to handle.localSdp)
        return obj("videoroom" to "attached", "room" to room.id, "id" to feed, "display" to publisher.display) to offer
    }

    // ---- The plugin's SIP leg ----

    private fun sip(handle: Handle, request: String, body: JsonObject, jsep: JsonObject?): Pair<JsonObject, JsonObject?> {
        fun result(event: String, vararg more: Pair<String, Any?>) = obj("sip" to "event", "result" to obj("event" to event, *more))
        if (request == "register") {
            if (body.str("type") != "guest") throw Failure(446, "Only guest registrations are served")
            handle.sipUser = body.str("username") ?: throw Failure(446, "Missing element (username)")
            return result("registered", "username" to handle.sipUser, "register_sent" to false) to null
        }
        if (handle.sipUser == null) throw Failure(447, "Wrong state (register first)")
        if (request == "call") {
            if (handle.call != null) throw Failure(447, "Wrong state (already in a call)")
            val uri = body.str("uri")?.takeIf { it.startsWith("sip:") } ?: throw Failure(446, "Missing or invalid element (uri)")
            val headers = body.obj("headers")?.entrySet()?.associate { it.key to it.value.asString }.orEmpty()
            val call = Call(uri, roomOf(uri.substringBefore('@')), headers["X-AM-SFU-ATTID"]?.toLongOrNull(), headers)
            val answer = answerCall(handle, call, jsep ?: throw Failure(448, "Missing SDP"))
            handle.call = call
            // The call is accepted at once here, with no progress events. The Janus SIP plugin
            // first reports "calling" and sends "accepted" only once the far end answers.
            return result("accepted", "username" to uri) to answer
        }
        val call = handle.call ?: throw Failure(447, "Wrong state (not in a call)")
        return when (request) {
            "update" -> result("updated") to answerCall(handle, call, jsep ?: throw Failure(448, "Missing SDP"))
            "attachvideoroom" -> {
                val room = rooms[body.long("room")] ?: throw Failure(426, "No such room (${body.long("room")})")
                val publisher = room.publishers.values.firstOrNull { it.privateId == body.long("private_id") }
                    ?: throw Failure(428, "No such publisher (private_id ${body.long("private_id")})")
                call.attachedTo = publisher.id
                result("attachedvideoroom", "room" to room.id, "id" to publisher.id) to null
            }
            else -> {
                // Only "hangingup" is sent here. The Janus SIP plugin follows it with a "hangup"
                // event once the call has ended.
                hangup(handle, "Hangup")
                result("hangingup") to null
            }
        }
    }

    /** Answers a call's offer: its audio is received, and the conference's audio sent back on the same m-line. */
    private fun answerCall(handle: Handle, call: Call, jsep: JsonObject): JsonObject {
        val offer = parse(sdpOf(jsep, "offer"))
        val audio = offer.firstOrNull { m -> m.kind == "audio" && m.codecs.any { it.second.startsWith("opus/", true) } }
            ?: throw Failure(448, "No audio to call with")
        call.sends = audio.direction == "sendrecv" || audio.direction == "sendonly"
        handle.remoteSdp = jsep.str("sdp")
        handle.localSdp = write(handle, offer.map { m ->
            if (m !== audio) m.copy(direction = "inactive", codecs = emptyList())
            else m.copy(direction = if (call.sends) "sendrecv" else "sendonly", msid = "conference audio${handle.id}",
                codecs = listOf(m.codecs.first { it.second.startsWith("opus/", true) }))
        }, "active")
        return obj("type" to "answer", "sdp" to handle.localSdp)
    }

    /** A publisher leaves its room; the others hear of it. */
    private fun leave(handle: Handle) {
        val publisher = handle.publisher ?: return
        hangup(handle, "Leaving")
        rooms[publisher.room]?.publishers?.remove(publisher.id)
        notifyRoom(publisher, obj("videoroom" to "event", "room" to publisher.room, "leaving" to publisher.id))
        handle.publisher = null
    }

    /** The handle's peer connection ends; a publisher's feed stops and the room hears of it. */
    private fun hangup(handle: Handle, reason: String) {
        if (handle.up) handle.session.connection.takeIf { it.isOpen }
            ?.send(obj("janus" to "hangup", "session_id" to handle.session.id, "sender" to handle.id, "reason" to reason).toString())
        handle.up = false
        handle.localSdp = null
        handle.remoteSdp = null
        handle.candidates = 0
        handle.call?.let { call -> call.attendee?.let { server.part<NodeSignalling>().callChanged(call.room, it, false) } }
        handle.call = null
        val publisher = handle.publisher ?: return
        if (publisher.streams.isEmpty()) return
        publisher.streams = emptyList()
        server.part<NodeSignalling>().mediaChanged(publisher.room, publisher.id, false)
        tellVideo(publisher)
        notifyRoom(publisher, obj("videoroom" to "event", "room" to publisher.room, "unpublished" to publisher.id))
    }

    /** The media is up once both descriptions are set and the app sent a candidate. */
    private fun checkUp(handle: Handle) {
        // Here the media counts as up without any ICE or DTLS exchange: both descriptions and one
        // trickled candidate are enough. Janus sends "webrtcup" only after DTLS completes with the
        // peer.
        if (handle.up || handle.localSdp == null || handle.remoteSdp == null || handle.candidates == 0) return
        handle.up = true
        val conn = handle.session.connection
        conn.send(obj("janus" to "webrtcup", "session_id" to handle.session.id, "sender" to handle.id).toString())
        handle.call?.let { call -> call.attendee?.let { server.part<NodeSignalling>().callChanged(call.room, it, true) } }
        val publisher = handle.publisher ?: return
        server.part<NodeSignalling>().mediaChanged(publisher.room, publisher.id, true)
        tellVideo(publisher)
        publisher.streams.forEach {
            conn.send(obj("janus" to "media", "session_id" to handle.session.id, "sender" to handle.id, "mid" to it.mid, "type" to it.kind, "receiving" to true).toString())
        }
        notifyRoom(publisher, obj("videoroom" to "event", "room" to publisher.room, "publishers" to JsonArray().apply { add(describe(publisher)) }))
    }

    /** Tells the node whether the publisher's video reaches the gateway: its media up, with video it sends. */
    private fun tellVideo(publisher: Publisher) = server.part<NodeSignalling>().videoChanged(publisher.room, publisher.id,
        publisher.handle.up && publisher.video && publisher.streams.any { it.kind == "video" })

    private fun notifyRoom(publisher: Publisher, data: JsonObject) {
        rooms[publisher.room]?.publishers?.values?.filter { it !== publisher }?.forEach {
            it.handle.session.connection.takeIf { c -> c.isOpen }?.send(event(it.handle, null, data, null))
        }
    }

    private fun describe(p: Publisher) = obj(
        "id" to p.id, "display" to p.display,
        "audio_codec" to p.streams.firstOrNull { it.kind == "audio" }?.let { "opus" },
        "video_codec" to p.streams.firstOrNull { it.kind == "video" }?.let { p.videoCodec },
    )

    // ---- Messages ----

    private fun reply(janus: String, session: Session, transaction: String, vararg more: Pair<String, Any?>) =
        obj("janus" to janus, "session_id" to session.id, "transaction" to transaction, *more).toString()

    private fun event(handle: Handle, transaction: String?, data: JsonObject, jsep: JsonObject?) = obj(
        "janus" to "event", "session_id" to handle.session.id, "sender" to handle.id, "transaction" to transaction,
        "plugindata" to plugin(data), "jsep" to jsep,
    ).toString()

    private fun plugin(data: JsonObject) = obj("plugin" to PLUGIN, "data" to data)

    private fun error(sessionId: Long?, transaction: String?, code: Int, reason: String) = obj(
        "janus" to "error", "session_id" to sessionId, "transaction" to transaction, "error" to obj("code" to code, "reason" to reason),
    ).toString()

    // ---- SDP ----

    private fun sdpOf(jsep: JsonObject, type: String): String {
        if (jsep.str("type") != type) throw Failure(431, "Unsupported SDP type '${jsep.str("type")}'")
        return jsep.str("sdp")?.takeIf { it.contains("m=") } ?: throw Failure(437, "Invalid SDP")
    }

    private fun parse(sdp: String): List<Media> {
        val media = mutableListOf<Media>()
        var current: Media? = null
        val fmtp = mutableMapOf<String, String>()
        fun close() = current?.let { m -> media += m.copy(codecs = m.codecs.map { it.copy(third = fmtp[it.first]) }) }
        sdp.lines().map { it.trim() }.forEach { line ->
            val attr = line.removePrefix("a=")
            when {
                line.startsWith("m=") -> {
                    close(); fmtp.clear()
                    current = Media(line.substring(2).substringBefore(' '), media.size.toString(), "sendrecv", emptyList(), null)
                }
                current == null || !line.startsWith("a=") -> Unit
                attr.startsWith("mid:") -> current = current!!.copy(mid = attr.substring(4))
                attr in DIRECTIONS -> current = current!!.copy(direction = attr)
                attr.startsWith("msid:") -> current = current!!.copy(msid = attr.substring(5))
                attr.startsWith("imageattr:") -> current = current!!.copy(imageattr = attr)
                attr.startsWith("rtpmap:") -> current = current!!.copy(codecs = current!!.codecs +
                    Triple(attr.substring(7).substringBefore(' '), attr.substringAfter(' '), null))
                attr.startsWith("fmtp:") -> fmtp[attr.substring(5).substringBefore(' ')] = attr.substringAfter(' ')
            }
        }
        close()
        return media
    }

    private fun write(handle: Handle, media: List<Media>, setup: String) = buildString {
        append("v=0\r\no=- ${handle.id} 1 IN IP4 127.0.0.1\r\ns=Janus stand-in\r\nt=0 0\r\n")
        append("a=group:BUNDLE ${media.filter { it.codecs.isNotEmpty() }.joinToString(" ") { it.mid }}\r\n")
        media.forEach { m ->
            val pts = m.codecs.joinToString(" ") { it.first }.ifEmpty { "0" }
            append("m=${m.kind} ${if (m.codecs.isEmpty()) 0 else 9} UDP/TLS/RTP/SAVPF $pts\r\nc=IN IP4 127.0.0.1\r\n")
            append("a=ice-ufrag:${handle.ufrag}\r\na=ice-pwd:${handle.pwd}\r\na=ice-options:trickle\r\n")
            append("a=fingerprint:sha-256 ${FINGERPRINT}\r\na=setup:$setup\r\na=mid:${m.mid}\r\na=${m.direction}\r\n")
            m.msid?.let { append("a=msid:$it\r\n") }
            m.imageattr?.let { append("a=$it\r\n") }
            append("a=rtcp-mux\r\n")
            m.codecs.forEach { (pt, map, params) ->
                append("a=rtpmap:$pt $map\r\n")
                params?.let { append("a=fmtp:$pt $it\r\n") }
            }
            if (m.codecs.isNotEmpty()) append("a=candidate:1 1 udp 2015363327 127.0.0.1 ${socket.port} typ host\r\na=end-of-candidates\r\n")
        }
    }

    private companion object {
        const val PLUGIN = "janus.plugin.anymeeting"
        val DIRECTIONS = setOf("sendrecv", "sendonly", "recvonly", "inactive")
        /**
         * This fingerprint is random bytes, not the digest of any certificate, and the written
         * candidate points at the WebSocket port. So no DTLS or media ever flows, unlike Janus,
         * whose fingerprint is that of its DTLS certificate.
         */
        val FINGERPRINT = (1..32).joinToString(":") { "%02X".format(Random.nextInt(256)) }

        fun newId() = Random.nextLong(1, 1L shl 53)

        fun token(length: Int) = (1..length).map { "abcdefghijklmnopqrstuvwxyz0123456789"[Random.nextInt(36)] }.joinToString("")

        /**
         * The gateway's TLS: a key and certificate for 127.0.0.1 made once per JVM with the JDK's keytool, and the
         * JVM's trust store pointed at it, so the app's OkHttp client trusts the gateway as a device trusts the
         * service. Robolectric loads this class once per sandbox, so a store made by another sandbox is reused: a
         * second key would leave the JVM trusting only one of them.
         */
        val tls: SSLContext by lazy {
            val made = System.getProperty("javax.net.ssl.trustStore")?.let(::File)?.takeIf { it.name.startsWith("janus-gateway") }
            val store = made ?: File.createTempFile("janus-gateway", ".p12").apply { delete(); deleteOnExit() }
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            if (made == null) ProcessBuilder(keytool, "-genkeypair", "-alias", "gateway", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12", "-keystore", store.path,
                "-storepass", "changeit").redirectErrorStream(true).start().apply { inputStream.readBytes(); waitFor() }
            val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "changeit".toCharArray()) } }
            System.setProperty("javax.net.ssl.trustStore", store.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            SSLContext.getInstance("TLS").apply {
                init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, "changeit".toCharArray()) }.keyManagers, null, null)
            }
        }

        fun JsonObject.str(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString
        fun JsonObject.long(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toLongOrNull()
        fun JsonObject.bool(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean
        fun JsonObject.obj(key: String) = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
    }
}
