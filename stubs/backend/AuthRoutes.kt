// The auth server's part of the stand-in back end: the login and logout web pages at its root (the
// password page, the social-login page and the app-to-app callback), which set the session cookies on
// a good login and refuse a wrong one, and its REST API under the
// "authapi" alias (AliceServerUrl(AUTHAPI)). Users, sessions, linked social logins and 2-step flags
// are kept in memory; a test adds its users with addUser. These are the back end's one set of users
// and one session table: every other server (and the MQTT broker) knows its caller by user(session).
package backend

import com.google.gson.Gson
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class AuthRoutes(backend: StubBackend) {
    /** A user of every server: the auth login, the contacts directory's entry and the chat user, under one number. */
    class User(
        val email: String, val password: String, val userIdNo: Long, val domainId: Int, val tenantId: Int,
        val name: String, val orgUnitId: Long, val title: String, val tel: String,
    ) {
        /** Linked social logins: SNS code to the token of the SNS account. */
        val linkedSns: MutableMap<String, String> = ConcurrentHashMap()
        @Volatile var twoStep = false
    }

    private val gson = Gson()
    val users = CopyOnWriteArrayList<User>()
    private val sessions = ConcurrentHashMap<String, User>()

    /** Mail domains that sign in through their own IdP in the browser (SSO). */
    val ssoDomains: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Adds a user of the given domain (and org unit, 0 for none); user numbers count from 1001. */
    fun addUser(
        email: String, password: String, name: String = email.substringBefore('@'), domainId: Int = 1, orgUnitId: Long = 0L,
        title: String = "", tel: String = "",
    ): User = synchronized(users) {
        User(email, password, 1001L + users.size, domainId, 100, name, orgUnitId, title, tel).also { users += it }
    }

    fun isSignedIn(user: User): Boolean = user in sessions.values

    /** The user of a session that a login issued and no logout ended; null for any other. */
    fun user(session: String?): User? = session?.let { sessions[it] }

    /** The caller: the user of the call's session cookie (NEO_SES). */
    fun user(call: StubBackend.Call): User? = user(call.cookies["NEO_SES"])

    /** The call's session cookie (NEO_SES) while it is a live session; null for none or any other. */
    fun session(call: StubBackend.Call): String? = call.cookies["NEO_SES"]?.takeIf { user(it) != null }

    private fun json(vararg fields: Pair<String, Any?>, status: Int = 200) = StubBackend.Response(status, gson.toJson(mapOf(*fields)))

    private fun page(text: String) = StubBackend.Response(200, "<html><body>$text</body></html>", "text/html; charset=utf-8")

    private fun redirect(location: String, cookies: List<String> = emptyList()) =
        StubBackend.Response(302, headers = listOf("Location" to location) + cookies.map { "Set-Cookie" to it })

    /** The session cookies, set for the server's base domain as the auth server does; null clears them. */
    private fun sessionCookies(call: StubBackend.Call, session: String?): List<String> {
        val domain = "." + call.headers["host"].orEmpty().substringBefore(':')
        return listOf("NEO_SES" to session, "WORKS_RE_LOC" to "kr1", "WORKS_TE_LOC" to "kr1").map { (name, value) ->
            if (session == null) "$name=; Domain=$domain; Path=/; Max-Age=0" else "$name=$value; Domain=$domain; Path=/"
        }
    }

    private fun newSession(user: User): String = UUID.randomUUID().toString().also { sessions[it] = user }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")

    /** Whether [number] (digits, as the app sends it) under [countryCode] is the user's tel, a national number of the region (kr1: 82). */
    private fun User.hasPhone(number: String?, countryCode: String?) =
        countryCode == "82" && tel.isNotEmpty() && tel.filter(Char::isDigit) == number

    private fun signedIn(call: StubBackend.Call, user: User) =
        redirect("/login/mSuccess?userIdNo=${user.userIdNo}&domainId=${user.domainId}&tenantId=${user.tenantId}" +
            "&email=${encode(user.email)}", sessionCookies(call, newSession(user)))

    init {
        backend.route("GET", "login/device/mobile") { call ->
            page("<form method=\"post\"><input name=\"loginParam\" value=\"${call.query["loginParam"].orEmpty()}\">" +
                "<input name=\"countryCode\" type=\"hidden\" value=\"${call.query["countryCode"].orEmpty()}\">" +
                "<input name=\"password\" type=\"password\"></form>")
        }
        // The ID is an e-mail address, or a phone number with its country code.
        backend.route("POST", "login/device/mobile") { call ->
            val id = call.form["loginParam"]
            val user = users.firstOrNull { (it.email == id || it.hasPhone(id, call.form["countryCode"])) && it.password == call.form["password"] }
            if (user == null) {
                redirect("/login/mFail")
            } else {
                signedIn(call, user)
            }
        }
        // The social-login page: the social account's token (Authorization: Bearer) signs in the user
        // that it is linked to.
        backend.route("GET", "login/mobile/snslogin/{snsCode}") { call ->
            val token = call.headers["authorization"].orEmpty().removePrefix("Bearer ")
            val user = users.firstOrNull { token.isNotEmpty() && it.linkedSns[call.params["snsCode"]] == token }
            if (user == null) redirect("/login/mFail") else signedIn(call, user)
        }
        // The app-to-app callback: a code that the app-to-app API gave for this state signs its user in.
        backend.route("GET", "login/device/app-to-app/callback") { call ->
            val (state, session) = call.query["code"].orEmpty().split(':', limit = 2) + listOf("", "")
            val user = sessions[session]?.takeIf { state.isNotEmpty() && state == call.query["state"] }
            if (user == null) redirect("/login/mFail") else signedIn(call, user)
        }
        backend.route("GET", "login/mSuccess") { page("Signed in") }
        backend.route("GET", "login/mFail") { page("Wrong ID or password") }
        backend.route("GET", "logout/mLogout") { call ->
            call.cookies["NEO_SES"]?.let(sessions::remove)
            redirect("/logout/mSuccess", sessionCookies(call, null))
        }
        backend.route("GET", "logout/mSuccess") { page("Signed out") }

        backend.route("POST", "authapi/logout/api/mobile") { call ->
            if (call.cookies["NEO_SES"]?.let(sessions::remove) == null) json("returnCode" to "10", "returnMessage" to "no session")
            else json("returnCode" to "00", "returnMessage" to "")
        }
        backend.route("POST", "authapi/api/token/expiretime/refresh") { call ->
            val session = call.cookies["NEO_SES"]
            when {
                session == null -> json("returnCode" to "10", "returnMessage" to "no cookie", "remainTime" to "")
                sessions[session] == null -> json("returnCode" to "20", "returnMessage" to "invalid token", "remainTime" to "")
                else -> {
                    // The session keeps its id; with setCookieYn=Y its cookies are set again.
                    val cookies = if (call.form["setCookieYn"] == "Y") sessionCookies(call, session) else emptyList()
                    StubBackend.Response(200, gson.toJson(mapOf("returnCode" to "00", "returnMessage" to "", "remainTime" to "3600")),
                        headers = cookies.map { "Set-Cookie" to it })
                }
            }
        }
        backend.route("GET", "authapi/api/logintype/userinfo/{userIdNo}") { call ->
            val user = user(call)?.takeIf { it.userIdNo.toString() == call.params["userIdNo"] }
            if (user == null) json("code" to "11", "message" to "no user info", "data" to emptyList<String>())
            else json("code" to "00", "message" to "", "data" to user.linkedSns.keys.sorted())
        }
        backend.route("POST", "authapi/api/otherLogin/disconnect/{loginType}") { call ->
            val user = user(call)
            when {
                user == null -> json("code" to "12", "message" to "invalid account", "data" to "")
                user.linkedSns.remove(call.params["loginType"]) == null -> json("code" to "15", "message" to "already disconnected", "data" to "")
                else -> json("code" to "00", "message" to "", "data" to "")
            }
        }
        backend.route("POST", "authapi/api/sns/interLink/{snsCode}") { call ->
            val user = user(call)
            val sns = call.params["snsCode"]!!
            val token = call.form["snsToken"].orEmpty()
            val owner = users.firstOrNull { it.linkedSns[sns] == token }
            when {
                user == null -> json("code" to "99", "message" to "not signed in", "data" to "")
                owner != null && owner !== user -> json("code" to "612", "message" to "SNS account linked to another user", "data" to "")
                user.linkedSns.containsKey(sns) -> json("code" to "613", "message" to "already linked", "data" to "")
                else -> {
                    user.linkedSns[sns] = token
                    json("code" to "00", "message" to "", "data" to "")
                }
            }
        }
        backend.route("GET", "authapi/v1/domains/{domainId}/users/{userIdNo}/login-info") { call ->
            val user = user(call)?.takeIf { it.userIdNo.toString() == call.params["userIdNo"] && it.domainId.toString() == call.params["domainId"] }
            if (user == null) json("code" to "UNAUTHORIZED", "description" to "not signed in as this user")
            else json("availableToChangePassword" to true, "availableLoginTypes" to listOf("userid") + user.linkedSns.keys.sorted())
        }
        backend.route("POST", "authapi/v1/app-to-app/code") { call ->
            val user = user(call) ?: return@route json("code" to "UNAUTHORIZED", status = 401)
            val state = gson.fromJson(call.body, Map::class.java)["state"]
            StubBackend.Response(200, gson.toJson("$state:${newSession(user)}"))
        }
        backend.route("GET", "authapi/v2/domains/{loginParam}/verify") { call ->
            val param = call.params["loginParam"]!!
            // A phone number comes with its country's calling code.
            if ('@' !in param) {
                val known = users.any { it.hasPhone(param, call.query["countryCode"]) }
                return@route json("isValid" to known, "isMailDomain" to false, "phoneLoginResource" to
                    if (known) mapOf("code" to "00", "message" to "", "data" to "")
                    else mapOf("code" to "21", "message" to "No account uses this phone number.", "data" to "display"))
            }
            val user = users.firstOrNull { it.email == param }
            val domainKnown = users.any { it.email.substringAfter('@') == param.substringAfter('@') }
            json(
                "code" to if (domainKnown) null else "NOT_EXIST_DOMAIN",
                "description" to if (domainKnown) null else "unknown domain",
                "isValid" to domainKnown, "userId" to user?.email, "isMailDomain" to param.contains('@'),
                "isSsoDomain" to (param.substringAfter('@') in ssoDomains), "isUsingExternalBrowser" to (param.substringAfter('@') in ssoDomains),
            )
        }
        backend.route("GET", "authapi/api/auth/v1/2step-login/status/users/{userIdNo}") { call ->
            val user = user(call)?.takeIf { it.userIdNo.toString() == call.params["userIdNo"] }
            if (user == null) json("code" to "UNAUTHORIZED", "message" to "not signed in as this user", status = 401)
            else json("userTwoStepLoginYn" to if (user.twoStep) "Y" else "N", "domainTwoStepLoginYn" to "N", "userIdNo" to user.userIdNo)
        }
        backend.route("DELETE", "authapi/api/auth/v1/2step-login/disconnect/users/{userIdNo}") { call ->
            val user = user(call)?.takeIf { it.userIdNo.toString() == call.params["userIdNo"] }
            when {
                user == null -> json("code" to "UNAUTHORIZED", "message" to "not signed in as this user", status = 401)
                !user.twoStep -> json("code" to "ALREADY_DISCONNECTED", "message" to "2-step is off", status = 400)
                else -> {
                    user.twoStep = false
                    json()
                }
            }
        }
    }
}
