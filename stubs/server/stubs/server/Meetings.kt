package stubs.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stands in for the host side of the meeting service (the "Firebird" REST API) as the calendar uses it: the host's
 * scheduled meetings and meeting history, the account's features, starting a meeting (`PUT /api/host/meetings`),
 * the active meeting, ending it, and scheduling a meeting into the calendar; for the join, a meeting's details
 * (started, locked, password), the attendee login, and the host's quick start and login. All state is in memory: meetings exist
 * only once the app scheduled or started them, or a test called [schedule] / [start].
 */
class Meetings(private val server: MeetingServer) {

    /** A planned meeting; [code] is the meeting code, [startTime]/[endTime] epoch ms; [hostName]: who planned it, if known. */
    data class Scheduled(
        val code: String, val title: String, val startTime: Long, val endTime: Long,
        val attendees: List<Pair<String, String>> = emptyList(), val password: String? = null,
        val externalEventId: String? = null, var state: String = "NotStarted", val hostName: String? = null,
    )

    /** A meeting that has run (or runs); [endTime] is null while it is active; [hostName]: who started it, if known. */
    data class Held(val code: String, val title: String, val sessionId: Int, val startTime: Long, var endTime: Long? = null,
                    val hostName: String? = null) {
        /** Who took part: (email, display name, host?, phone caller?). */
        val participants: MutableList<Participant> = java.util.concurrent.CopyOnWriteArrayList()
        /** The meeting notes (HTML) and the recording's path, once there are any. */
        @Volatile var notes: String? = null
        @Volatile var recordingUrl: String? = null
        /** Join rules: a locked meeting lets an attendee's login only wait for a host; a password, when set, is asked of attendees. */
        @Volatile var locked = false
        /** How many attendees may send video at once; a camera beyond it is kept from the others. */
        @Volatile var maxWebcams = Int.MAX_VALUE
        @Volatile var password: String? = null
        /** Attendees (ids) who logged in while it was locked and wait for a host's answer; those a host turned away. */
        val waiting: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
        val declined: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    }

    data class Participant(val email: String?, val displayName: String?, val isHost: Boolean = false, val isPhoneCaller: Boolean = false)

    private val lock = Any()
    private val scheduled = mutableListOf<Scheduled>()
    private val held = mutableListOf<Held>()
    /** The meeting running now, if any. */
    @Volatile var active: Held? = null
        private set
    private val nextCode = AtomicInteger(100_000_001)
    private val nextSession = AtomicInteger(1)

    /** Whether the account has the calendar integration feature. */
    @Volatile var calendarIntegration = true

    /**
     * What the account's meetings offer, as the node tells their attendees: features, private chat, encryption for up to
     * so many attendees, attendees joining before the host.
     */
    @Volatile var features = setOf("recording", "notes", "denoise")
    @Volatile var privateChat = true
    @Volatile var e2eeMaxUsers = 25
    @Volatile var allowJoinBeforeHost = false

    /** Adds a planned meeting, as the app's scheduling does, and gives it. */
    fun schedule(title: String, startTime: Long, endTime: Long, attendees: List<Pair<String, String>> = emptyList(),
                 password: String? = null, externalEventId: String? = null, hostName: String? = null): Scheduled = synchronized(lock) {
        Scheduled(nextCode.getAndIncrement().toString(), title, startTime, endTime, attendees, password, externalEventId, hostName = hostName)
            .also { scheduled += it }
    }

    /** Starts a meeting, as `PUT /api/host/meetings` does; the scheduled meeting with [externalEventId] becomes Active. */
    fun start(title: String, externalEventId: String? = null, hostName: String? = null): Held = synchronized(lock) {
        val plan = scheduled.firstOrNull { externalEventId != null && it.externalEventId == externalEventId }
        plan?.state = "Active"
        Held(plan?.code ?: nextCode.getAndIncrement().toString(), title, nextSession.getAndIncrement(), System.currentTimeMillis(),
            hostName = hostName ?: plan?.hostName)
            .also { held += it; active = it }
    }

    /** Ends the active meeting with [code]; false when there is none. */
    fun end(code: String): Boolean = synchronized(lock) {
        val meeting = active?.takeIf { it.code == code } ?: return false
        meeting.endTime = System.currentTimeMillis()
        scheduled.filter { it.code == code }.forEach { it.state = "Completed" }
        active = null
        true
    }

    /** Who the plan of the meeting [code] invites: (e-mail, name). */
    fun invitees(code: String): List<Pair<String, String>> =
        synchronized(lock) { scheduled.firstOrNull { it.code == code }?.attendees.orEmpty() }

    /** Records that someone took part in the meeting [code] (its latest session), as the meeting service does on join. */
    fun attend(code: String, participant: Participant): Boolean = synchronized(lock) {
        held.lastOrNull { it.code == code }?.participants?.add(participant) ?: false
    }

    private fun held(code: String) = synchronized(lock) { held.lastOrNull { it.code == code && it.endTime != null } }

    private fun participantJson(p: Participant) =
        mapOf("email" to p.email, "displayName" to p.displayName, "isHost" to p.isHost, "isPhoneCaller" to p.isPhoneCaller)

    private fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("GMT") }.format(Date(time))

    private fun parse(value: String?): Long? = value?.let {
        listOf("yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ssXXX").firstNotNullOfOrNull { pattern ->
            runCatching { SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }.parse(it)!!.time }.getOrNull()
        }
    }

    private fun unauthorized(call: MeetingServer.Call) = call.bearer.isNullOrEmpty()

    private fun scheduledJson(m: Scheduled) = mapOf(
        "title" to m.title, "startTime" to format(m.startTime), "endTime" to format(m.endTime),
        "meetingLink" to "${server.url}/${m.code}", "externalType" to "ascendmeeting", "isOwner" to true,
        "meetingCode" to m.code,
        "statusInfo" to mapOf("state" to m.state, "name" to m.code, "conferenceType" to "WebConference"),
        "attendees" to m.attendees.map { (email, name) -> mapOf("email" to email, "displayName" to name) },
    )

    private fun meetingInfoJson(m: Held) = mapOf(
        "meetingCode" to m.code, "title" to m.title, "sessionID" to m.sessionId, "meetingStarted" to true,
        "sessionStatusID" to 1,
    )

    /** A login's answer (AttendantInfo) for the one who has just joined [m]. */
    private fun attendantJson(m: Held, name: String?, email: String?, type: String): Map<String, Any?> {
        val id = "${m.participants.size}"
        return mapOf(
            "meetingCode" to m.code, "attendantID" to id, "attendantLoginID" to id, "attendantName" to name,
            "attendantEmail" to email, "attendantType" to type, "token" to "attendant-${m.code}-$id",
            "attendConnectionInfo" to mapOf("webServerAddress" to server.part<NodeSignalling>().url, "mediaServerAddress" to server.url,
                "screenSharingServerAddress" to server.url, "webRTCGatewayServer" to server.url),
        )
    }

    init {
        val s = server
        s.route("GET", "/api/v1/features") { call ->
            if (unauthorized(call)) MeetingServer.Reply(401)
            else s.json(mapOf("features" to listOf(mapOf("type" to "CalendarIntegration", "enabled" to calendarIntegration))))
        }
        s.route("GET", "/api/host/meetings/scheduled") { call ->
            if (unauthorized(call)) return@route MeetingServer.Reply(401)
            val after = parse(call.query["startsAfter"]) ?: Long.MIN_VALUE
            val before = parse(call.query["startsBefore"]) ?: Long.MAX_VALUE
            val list = synchronized(lock) { scheduled.filter { it.startTime in after..before }.sortedBy { it.startTime } }
            s.json(mapOf("message" to null, "code" to 200, "data" to list.map(::scheduledJson)))
        }
        s.route("GET", "/api/v1/host/meetings/history") { call ->
            if (unauthorized(call)) return@route MeetingServer.Reply(401)
            val after = parse(call.query["startsAfter"]) ?: Long.MIN_VALUE
            val before = parse(call.query["startsBefore"]) ?: Long.MAX_VALUE
            val take = call.query["take"]?.toIntOrNull() ?: Int.MAX_VALUE
            val skip = call.query["skip"]?.toIntOrNull() ?: 0
            val list = synchronized(lock) { held.filter { it.endTime != null && it.startTime in after..before } }
                .sortedBy { it.startTime }.drop(skip).take(take)
            s.json(list.map {
                mapOf("name" to it.code, "timestamp" to format(it.startTime), "endTimestamp" to format(it.endTime!!),
                    "title" to it.title, "isOwner" to true, "attendeeCount" to it.participants.size)
            })
        }
        s.route("GET", "/api/v2/host/meetings/history/([^/]+)/details") { call ->
            if (unauthorized(call)) return@route MeetingServer.Reply(401)
            val meeting = held(call.params[0]) ?: return@route MeetingServer.Reply(404, "Meeting not found", "text/plain")
            s.json(mapOf(
                "participants" to meeting.participants.map(::participantJson),
                "notes" to meeting.notes,
                "meetingRecording" to meeting.recordingUrl?.let { mapOf("recordingUrl" to it, "viewersCount" to 0) },
                "recordingStatus" to if (meeting.recordingUrl != null) "Available" else "NotExist",
                "notesStatus" to if (meeting.notes != null) "Available" else "NotExist",
            ))
        }
        s.route("GET", "/api/v2/host/meetings/history/([^/]+)/participants") { call ->
            if (unauthorized(call)) return@route MeetingServer.Reply(401)
            val meeting = held(call.params[0]) ?: return@route MeetingServer.Reply(404, "Meeting not found", "text/plain")
            val take = call.query["take"]?.toIntOrNull() ?: Int.MAX_VALUE
            s.json(meeting.participants.take(take).map(::participantJson))
        }
        s.route("PUT", "/api/host/meetings") { call ->
            if (unauthorized(call)) return@route MeetingServer.Reply(401)
            if (synchronized(lock) { active } != null) return@route MeetingServer.Reply(302, "Meeting already started")
            val body = call.json?.asJsonObject
            val eventId = body?.getAsJsonObject("calendar")?.get("externalEventId")?.takeIf { !it.isJsonNull }?.asString
            val meeting = start(body?.get("title")?.asString.orEmpty(), eventId, server.part<Accounts>().userFor(call.bearer)?.name)
            s.json(mapOf("data" to mapOf("meetingCode" to meeting.code)))
        }
        // Quick start: a new meeting of the signed-in host, named after the host; its code.
        s.route("POST", "/api/host/meetings") { call ->
            val host = server.part<Accounts>().userFor(call.bearer) ?: return@route MeetingServer.Reply(401)
            if (synchronized(lock) { active } != null) return@route MeetingServer.Reply(302, "Meeting already started")
            s.json(mapOf("data" to start("${host.name}'s meeting", hostName = host.name).code))
        }
        s.route("GET", "/api/host/meetings/active") { call ->
            if (unauthorized(call)) return@route MeetingServer.Reply(401)
            val meeting = synchronized(lock) { active } ?: return@route MeetingServer.Reply(404, "No active meeting found", "text/plain")
            s.json(mapOf("data" to meetingInfoJson(meeting)))
        }
        // The join's view of a meeting (codes may come formatted, 123-456-789): planned and not started (status 1),
        // running (2), or held and ended (3, completed).
        s.route("GET", "/api/meetings/([^/]+)/detail") { call ->
            val code = call.params[0].replace("-", "")
            val meeting = synchronized(lock) { held.lastOrNull { it.code == code } }
            val plan = synchronized(lock) { scheduled.firstOrNull { it.code == code } }
            if (meeting == null && plan == null) return@route s.json(mapOf("message" to "Meeting not found", "code" to 404), 404)
            val status = if (meeting == null) 1 else if (meeting.endTime == null) 2 else 3
            s.json(mapOf("data" to (meeting?.let(::meetingInfoJson) ?: mapOf("meetingCode" to code, "title" to plan!!.title)) + mapOf(
                "isStarted" to (meeting != null), "statusCode" to status, "isLocked" to (meeting?.locked == true),
                "isRequiresPassword" to ((meeting?.password ?: plan?.password) != null), "hostDisplayName" to (meeting?.hostName ?: plan?.hostName),
                "isAllowJoinBeforeHost" to allowJoinBeforeHost,
            )))
        }
        s.route("POST", "/api/meetings/([^/]+)/attendees/login") { call ->
            val code = call.params[0].replace("-", "")
            val meeting = synchronized(lock) { active?.takeIf { it.code == code } }
                ?: return@route s.json(mapOf("message" to "Meeting not found", "code" to 404), 404)
            if (meeting.password != null && call.form["password"] != meeting.password) {
                return@route s.json(mapOf("message" to "Wrong password", "code" to 401), 401)
            }
            meeting.participants += Participant(call.form["email"], call.form["name"])
            // At a locked meeting the attendee knocks: it waits until a host lets it in or turns it away.
            if (meeting.locked) meeting.waiting += "${meeting.participants.size}"
            if (meeting.locked) server.part<NodeSignalling>().knock(code)
            s.json(attendantJson(meeting, call.form["name"], call.form["email"], "attendee"))
        }
        s.route("POST", "/api/meetings/([^/]+)/attendees/hostlogin") { call ->
            val host = server.part<Accounts>().userFor(call.bearer) ?: return@route MeetingServer.Reply(401)
            val meeting = synchronized(lock) { active?.takeIf { it.code == call.params[0] } }
                ?: return@route MeetingServer.Reply(404, "No active meeting found", "text/plain")
            meeting.participants += Participant(host.email, call.form["name"], isHost = true)
            s.json(attendantJson(meeting, call.form["name"], host.email, "host"))
        }
        s.route("POST", "/api/meetings/([^/]+)") { call ->
            if (unauthorized(call)) return@route MeetingServer.Reply(401)
            if (end(call.params[0])) MeetingServer.Reply(200) else MeetingServer.Reply(404, "No active meeting found", "text/plain")
        }
        s.route("POST", "/api/v1/calendar/meetings") { call ->
            if (unauthorized(call)) return@route MeetingServer.Reply(401)
            val body = call.json!!.asJsonObject
            val start = parse(body.get("startTime")?.asString) ?: return@route MeetingServer.Reply(400, """{"message":"Bad start time"}""")
            val end = parse(body.get("endTime")?.asString) ?: return@route MeetingServer.Reply(400, """{"message":"Bad end time"}""")
            val attendees = body.getAsJsonArray("attendees")?.map { a ->
                a.asJsonObject.let { it.get("email").asString to (it.get("name")?.asString ?: "") }
            }.orEmpty()
            s.json(scheduledJson(schedule(body.get("title").asString, start, end, attendees, body.get("password")?.asString,
                hostName = server.part<Accounts>().userFor(call.bearer)?.name)))
        }
    }
}
