// Stand-in for the admin/statistics API and the static file server: the access log and the usage
// statistics that the app reports (kept for a test to read), and the legal notice text files. The caller
// is the user of the session cookie that the auth stand-in issued.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class AdminRoutes(backend: StubBackend) {
    /** Each access log as posted: the user number of its path and its body. */
    val accessLogs = mutableListOf<Pair<Long, JsonObject>>()
    val stats = mutableListOf<JsonObject>()

    /** The static files, by "version/filename". */
    val legalNotices = mutableMapOf("v1.0/license.txt" to "Open source licences\n\nThis app uses open source software.")

    private val gson = Gson()

    init {
        backend.route("POST", "auth/v2/users/{userIdNo}/access-log/app") { call ->
            val userIdNo = call.params.getValue("userIdNo").toLong()
            when (backend.auth.user(call)?.userIdNo) {
                null -> StubBackend.Response(401, "")
                userIdNo -> {
                    accessLogs += userIdNo to JsonParser.parseString(call.body).asJsonObject
                    json("code" to "", "description" to "")
                }
                else -> json("code" to "FORBIDDEN", "description" to "user $userIdNo is not the signed-in user")
            }
        }
        backend.route("POST", "v2/statistics/app/history") { call ->
            if (backend.auth.user(call) == null) {
                json("code" to "NEO_SES INVALID_NEO_SES", "domain" to "", "message" to "session expired")
            } else {
                stats += JsonParser.parseString(call.body).asJsonObject
                json("code" to "OK", "domain" to "", "message" to "")
            }
        }
        backend.route("GET", "wm/roger/legal_notice/android/{version}/{filename}") { call ->
            val text = legalNotices[call.params["version"] + "/" + call.params["filename"]]
            if (text == null) StubBackend.Response(404, "") else StubBackend.Response(200, text, "text/plain; charset=utf-8")
        }
    }

    private fun json(vararg fields: Pair<String, String>) = StubBackend.Response(200, gson.toJson(fields.toMap()))
}
