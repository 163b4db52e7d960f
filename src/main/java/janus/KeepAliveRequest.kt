/*
 * Sends a keepalive message for one session. On any reply it resumes the waiting caller with Unit
 * without inspecting the reply's content.
 */
package janus

import janus.base.JanusRequest
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume

class KeepAliveRequest(
    val sessionId: Long
) : JanusRequest<Unit>() {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.putOpt("janus", "keepalive")
            json.putOpt("session_id", sessionId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    override fun onResponse(response: JSONObject) {
        continuation?.resume(Unit)
    }
}
