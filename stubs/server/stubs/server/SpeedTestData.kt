package stubs.server

/**
 * Stands in for the media server's speed-test data, `GET /speedtest?bytes=<n>` at the server the node's initial payload
 * names (`phoneInfo.server`): n bytes, which the device's downlink brings at [downlinkKbps] kbit/s (a test's setting;
 * null, the default, as fast as the loopback link goes), so the app's speed test measures that bandwidth.
 */
class SpeedTestData(server: MeetingServer) {

    @Volatile
    var downlinkKbps: Int? = null

    init {
        server.route("GET", "/speedtest") { call ->
            val bytes = call.query["bytes"]?.toIntOrNull() ?: return@route server.json(mapOf("message" to "bytes is required"), 400)
            downlinkKbps?.let { Thread.sleep(bytes * 8L / it) }
            MeetingServer.Reply(200, "0".repeat(bytes), "application/octet-stream")
        }
    }
}
