package stubs.server

import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stands in for the calendar service's connection endpoints (`EnvironmentConfig.getCalendarApiUrl()`, the app's
 * `CalendarAuthenticatedApi`): the status of the user's connected cloud calendar, the sign-up link, the sign-up page
 * the browser opens (it sends the browser back to the app's return link `/m/calendar_connect?state&code`), the
 * confirmation of that code, the accounts the user may act for, and disconnecting. A calendar is connected only
 * after its sign-up was confirmed (or a test called [connect]); the account is the user of the API token (any
 * other bearer token stands for an account of its own).
 */
class CalendarConnections(private val server: MeetingServer) {

    /** A connected calendar: its provider id (gmail, ews, ...) and address. */
    data class Connection(val provider: String, val email: String)

    private class SignUp(val account: String, var code: String? = null)

    private val connections = ConcurrentHashMap<String, Connection>()
    private val signUps = ConcurrentHashMap<String, SignUp>()

    /** The provider that the sign-up page connects. */
    @Volatile var provider = "gmail"

    /** The e-mail addresses of accounts whose calendars the users may act for. */
    val impersonable: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Connects [account]'s calendar (a user's e-mail), as a finished sign-up does. */
    fun connect(account: String, provider: String = this.provider, email: String = account) {
        connections[account.lowercase()] = Connection(provider, email)
    }

    fun connection(account: String): Connection? = connections[account.lowercase()]

    private fun account(call: MeetingServer.Call): String? = call.bearer?.takeIf { it.isNotEmpty() }
        ?.let { token -> (server.part<Accounts>().userFor(token)?.email ?: "token:$token").lowercase() }

    private fun status(account: String) = connections[account]
        ?.let { mapOf("calendarEmail" to it.email, "calendarProvider" to it.provider, "externalAccountSyncStatus" to "Synced") }
        ?: emptyMap()

    private fun unauthorized() = server.json(mapOf("message" to "Authorization has been denied for this request."), 401)

    init {
        val s = server
        s.route("GET", "/api/v1/calendar/status") { call ->
            val account = account(call) ?: return@route unauthorized()
            s.json(status(account))
        }
        s.route("GET", "/api/v1/calendar/status/([^/]+)") { call ->
            account(call) ?: return@route unauthorized()
            s.json(status(call.params[0].lowercase()))
        }
        s.route("POST", "/api/v1/calendar/impersonate") { call ->
            account(call) ?: return@route unauthorized()
            val email = call.json?.asJsonObject?.get("email")?.asString.orEmpty()
            s.json(impersonable.any { it.equals(email, ignoreCase = true) })
        }
        s.route("GET", "/api/v1/calendar/signup") { call ->
            val account = account(call) ?: return@route unauthorized()
            val state = UUID.randomUUID().toString()
            signUps[state] = SignUp(account)
            s.json(mapOf("connectionUrl" to "${s.url}/calendar/signup?state=$state"))
        }
        // The page the browser opens: the provider's consent is given at once, and the browser goes back to the app.
        s.route("GET", "/calendar/signup") { call ->
            val state = call.query["state"].orEmpty()
            val signUp = signUps[state]
                ?: return@route MeetingServer.Reply(400, "<html><body>Unknown sign-up</body></html>", "text/html")
            val code = UUID.randomUUID().toString().replace("-", "").also { signUp.code = it }
            val back = "${s.url}/m/calendar_connect?state=${URLEncoder.encode(state, "UTF-8")}&code=$code"
            MeetingServer.Reply(302, "<html><body><a href=\"$back\">Back to the app</a></body></html>", "text/html",
                mapOf("Location" to back))
        }
        s.route("POST", "/api/v1/calendar/signup/confirm") { call ->
            val account = account(call) ?: return@route unauthorized()
            val body = call.json?.asJsonObject
            val code = body?.get("code")?.takeIf { !it.isJsonNull }?.asString
            val state = body?.get("state")?.takeIf { !it.isJsonNull }?.asString
            val entry = signUps.entries.firstOrNull { (key, signUp) ->
                signUp.code != null && signUp.code == code && signUp.account == account && (state == null || state == key)
            } ?: return@route s.json(mapOf("message" to "Invalid or expired code"), 400)
            signUps.remove(entry.key)
            connect(account, provider, server.part<Accounts>().user(account)?.email ?: "calendar@example.com")
            MeetingServer.Reply(200)
        }
        s.route("DELETE", "/api/v1/calendar") { call ->
            val account = account(call) ?: return@route unauthorized()
            connections.remove(account)
            MeetingServer.Reply(200)
        }
    }
}
