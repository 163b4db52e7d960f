/*
 * Sends one ICE candidate as a trickle message, nesting candidate, sdpMid and sdpMLineIndex inside
 * a candidate object beside the session and handle ids. The reply is ignored and the continuation
 * is not resumed.
 */
package janus

import janus.base.JanusRequest
import org.json.JSONException
import org.json.JSONObject

class TrickleCandidateRequest(
    private val sdp: String?,
    private val sdpMid: String?,
    val sdpMLineIndex: Int,
    val sessionId: Long,
    val handleId: Long
) : JanusRequest<Unit>() {
    override fun toJson(): JSONObject {
        val candidate = JSONObject()
        val json = JSONObject()
        try {
            // putOpt skips a null value, so a null sdp or sdpMid leaves that field out of the
            // candidate object.
            candidate.putOpt("candidate", sdp)
            candidate.putOpt("sdpMid", sdpMid)
            candidate.putOpt("sdpMLineIndex", sdpMLineIndex)
            json.putOpt("janus", "trickle")
            json.putOpt("candidate", candidate)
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
