/*
 * Builds a hangup message for one handle within a session. onResponse ignores the reply and does
 * not resume the inherited continuation.
 */
package janus

import janus.base.JanusRequest
import org.json.JSONException
import org.json.JSONObject

class HangupRequest(
    val sessionId: Long,
    val handleId: Long
): JanusRequest<Unit>() {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.putOpt("janus", "hangup")
            json.putOpt("session_id", sessionId)
            json.putOpt("handle_id", handleId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    override fun onResponse(response: JSONObject) {
    }
}
