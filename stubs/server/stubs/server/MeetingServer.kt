package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * Stand-in for the meeting service that the app talks to: one small server on the loopback address, keeping its
 * state in memory. The start command and the tests start it and point `EnvironmentConfig` at [url] through the
 * `meetings.server` system property. Each job's endpoints are registered in [routes] by the parts beside this file.
 */
class MeetingServer(port: Int = 0) : AutoCloseable {

    /** A request as the handlers see it: path parameters, query and form fields, JSON body, headers. */
    class Call(val exchange: HttpExchange, val params: List<String>) {
        val method: String get() = exchange.requestMethod
        val path: String get() = exchange.requestURI.path
        val body: String = exchange.requestBody.readBytes().decodeToString()
        val query: Map<String, String> = decode(exchange.requestURI.rawQuery)
        val form: Map<String, String> by lazy { decode(body) }
        val json by lazy { if (body.isBlank()) null else JsonParser.parseString(body) }
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
        val bearer: String? get() = header("Authorization")?.removePrefix("Bearer ")?.trim()
    }

    /** What a handler answers: a status, a body (JSON unless [contentType] says otherwise) and extra headers. */
    data class Reply(
        val status: Int,
        val body: String = "",
        val contentType: String = "application/json",
        val headers: Map<String, String> = emptyMap(),
    )

    private class Route(val method: String, val pattern: Regex, val handler: (Call) -> Reply)

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val routes = mutableListOf<Route>()
    val gson = Gson()

    /** Every request in the order received, as "METHOD /path", for the tests to read. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val url: String get() = "http://127.0.0.1:${http.address.port}"

    fun route(method: String, pattern: String, handler: (Call) -> Reply) {
        routes += Route(method, Regex(pattern), handler)
    }

    fun json(value: Any?, status: Int = 200) = Reply(status, gson.toJson(value))

    /** The parts of the service (accounts, meetings, ...), each registering its routes when installed. */
    val parts: MutableMap<Class<*>, Any> = java.util.concurrent.ConcurrentHashMap()

    inline fun <reified T : Any> part(): T = parts[T::class.java] as T

    fun install(part: Any) {
        parts[part.javaClass] = part
    }

    init {
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/") { exchange -> handle(exchange) }
        // each part of the service: one line each, in the files beside this one
        install(Meetings(this))
        install(Accounts(this))
        install(Versions(this))
        install(CalendarConnections(this))
        install(JanusGateway(this))
        install(NodeSignalling(this))
        install(NotesPage(this))
        install(AppConfig(this))
        install(SpeedTestData(this))
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        requests += "$method $path"
        val reply = try {
            routes.firstNotNullOfOrNull { route ->
                route.pattern.matchEntire(path)?.takeIf { route.method == method }
                    ?.let { route.handler(Call(exchange, it.groupValues.drop(1))) }
            } ?: Reply(404, """{"message":"Not found"}""")
        } catch (e: Exception) {
            Reply(500, gson.toJson(mapOf("message" to (e.message ?: e.toString()))))
        }
        val bytes = reply.body.toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    fun start(): MeetingServer = apply { http.start() }

    override fun close() {
        http.stop(0)
        parts.values.forEach { (it as? AutoCloseable)?.close() }
    }

    companion object {
        fun decode(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { pair ->
                val (k, v) = (pair.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }

        /** Runs the stand-in on its own: `MeetingServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = MeetingServer(args.firstOrNull()?.toInt() ?: 8089).start()
            println("Meeting service stand-in on ${server.url}")
        }
    }
}
