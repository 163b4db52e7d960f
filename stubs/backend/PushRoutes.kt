// The push registration server's endpoint (api/manageDevice), reached through the redirect server's
// "servicenoti" alias and the "client" path as the app's push API client builds it. It keeps each
// session's devices by push token: operation 1 registers a token as active, 0 marks it inactive.
// A call without a signed-in user's session cookie (no session, or an unknown or ended one) gets the
// server's answer to a failed login (message "Unauthorized").
package backend

import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap

class PushRoutes(private val backend: StubBackend) {
    data class Device(val token: String, val pushServer: String, val serviceFlags: Int, val active: Boolean)

    /** Devices by session cookie (NEO_SES), then by push token. */
    val devices = ConcurrentHashMap<String, MutableMap<String, Device>>()

    init {
        backend.route("POST", "servicenoti/client/api/manageDevice") { call ->
            val session = backend.auth.session(call)
            val list = runCatching { JsonParser.parseString(call.body).asJsonObject.getAsJsonArray("deviceInfo") }.getOrNull()
            when {
                session == null -> answer(401, "Unauthorized")
                list == null -> answer(400, "deviceInfo is missing")
                else -> {
                    val mine = devices.getOrPut(session) { ConcurrentHashMap() }
                    list.map { it.asJsonObject }.forEach {
                        val token = it["deviceToken"].asString
                        mine[token] = Device(token, it["deviceType"].asString, it["notiType"].asInt, it["operation"].asInt == 1)
                    }
                    answer(200, "OK")
                }
            }
        }
    }

    private fun answer(code: Int, message: String) =
        StubBackend.Response(200, "{\"code\":$code,\"message\":\"$message\"}")
}
