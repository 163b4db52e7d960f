// The headset vendor's log server (POST headsetlogv1; HeadsetImpl posts there through
// ptt.server.url): each post is a JSON array of log entries telling a headset's configuration
// (model, firmware, mode, enterprise values) and the app that set it. The entries are kept for a
// test to read; a body that is no such array, or an entry without platform, app_id or type, gets
// 400 and the reason.
package backend

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HeadsetLogRoutes(backend: StubBackend) {
    private val received = mutableListOf<JSONObject>()

    /** The entries received so far, oldest first. */
    fun entries(): List<JSONObject> = synchronized(this) { received.toList() }

    init {
        backend.route("POST", "headsetlogv1") { call ->
            val posted = try {
                JSONArray(call.body).let { array -> List(array.length()) { array.getJSONObject(it) } }
            } catch (e: JSONException) {
                null
            }
            val incomplete = posted?.firstOrNull { entry -> listOf("platform", "app_id", "type").any { entry.optString(it).isEmpty() } }
            when {
                posted.isNullOrEmpty() -> StubBackend.Response(400, JSONObject().put("error", "not an array of log entries").toString())
                incomplete != null -> StubBackend.Response(400, JSONObject().put("error", "entry without platform, app_id or type").toString())
                else -> {
                    synchronized(this) { received += posted }
                    StubBackend.Response(200, JSONObject().put("received", posted.size).toString())
                }
            }
        }
    }
}
