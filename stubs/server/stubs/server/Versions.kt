package stubs.server

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the service's app-version registry (`GET /api/MobileVersion`): the app sends its version, reseller,
 * OS and whether the user is on the SFU platform and hears whether a newer release exists and whether updating is
 * mandatory. Releases come from [release] (a test's or the start command's seeding), kept in memory.
 */
class Versions(private val server: MeetingServer) {

    data class Release(val version: String, val reseller: String, val deviceOS: String, val mandatory: Boolean)

    private val releases = CopyOnWriteArrayList<Release>()

    fun release(version: String, reseller: String, deviceOS: String, mandatory: Boolean): Release =
        Release(version, reseller, deviceOS, mandatory).also { releases += it }

    init {
        server.route("GET", "/api/MobileVersion") { call ->
            val version = call.query["version"]
            if (version.isNullOrBlank()) {
                return@route server.json(mapOf("message" to "The version is required"), 400)
            }
            val newer = releases.filter {
                it.reseller.equals(call.query["reseller"], true) && it.deviceOS.equals(call.query["deviceOS"], true) &&
                    compare(it.version, version) > 0
            }
            server.json(
                mapOf(
                    "updateAvailable" to newer.isNotEmpty(),
                    "type" to when {
                        newer.isEmpty() -> null
                        newer.any { it.mandatory } -> "mandatory"
                        else -> "optional"
                    }
                )
            )
        }
    }

    /** Compares dotted versions part by part as numbers ("1.275.10" is newer than "1.275.5"). */
    private fun compare(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (d != 0) return d
        }
        return 0
    }
}
