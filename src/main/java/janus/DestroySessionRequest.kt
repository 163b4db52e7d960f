/*
 * Sends a destroy message for the given session. onResponse resumes the caller with Unit whatever
 * the reply holds, so an error reply still completes the call normally.
 */
package janus

import janus.base.JanusRequest
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume

class DestroySessionRequest(
    val sessionId: Long
) : JanusRequest<Unit>() {
    override fun toJson(): JSONObject {
        val body = JSONObject()
        try {
            body.putOpt("session_id", sessionId)
            body.putOpt("janus", "destroy")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return body
    }

    override fun onResponse(response: JSONObject) {
        continuation?.resume(Unit)
    }
}
