// Stand-in for the notices API (app-release-notices-api.<domain>): the notices that the service has
// published, each for users before or after login; an update notice goes only to an app older than
// the version that it announces. Whether a popup shows again is the app's own record, not the server's.
package backend

import org.json.JSONArray
import org.json.JSONObject

class NoticeRoutes(backend: StubBackend) {
    /** The published notices, in the fields that the server sends. */
    private val notices = mutableListOf<JSONObject>()

    /** The query of each fetch, for a test to read. */
    val fetches = mutableListOf<Map<String, String>>()

    /** While set, the server answers every fetch with this error message. */
    var maintenance: String? = null

    fun publish(notice: JSONObject) = synchronized(this) { notices += notice }

    init {
        backend.route("POST", "api/notices") { call ->
            val served = synchronized(this) {
                fetches += call.query
                notices.filter {
                    it.optString("loginStage") == call.query["loginStage"] &&
                        (it.optInt("noticeType") != 2 || newer(it.optString("appVersion"), call.query["appVersion"].orEmpty()))
                }
            }
            val body = maintenance?.let { JSONObject().put("code", 503).put("message", it) }
                ?: JSONObject().put("code", 200).put("message", "success").put("data", JSONArray(served)).put("total", served.size)
            StubBackend.Response(200, body.toString())
        }
    }

    private fun newer(version: String, than: String): Boolean {
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = than.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
