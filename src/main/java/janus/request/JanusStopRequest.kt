/*
 * Janus "stop" plugin message for a session and handle. Its response resolves the continuation to
 * true only when the plugin reports the status "stopped".
 */
package janus.request

import org.json.JSONException
import org.json.JSONObject
import janus.base.JanusRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class JanusStopRequest(
    val sessionId: Long,
    val handleId: Long,
) : JanusRequest<Boolean>() {

    /**
     * Produces {"janus":"message","body":{"request":"stop"},"session_id":…,"handle_id":…}.
     */
    override fun toJson(): JSONObject {
        val request = JSONObject()
        val body = JSONObject()

        try {
            body.putOpt("request", "stop")
            request.putOpt("janus", "message")
            request.putOpt("body", body)
            request.putOpt("session_id", sessionId)
            request.putOpt("handle_id", handleId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return request
    }

    override fun onResponse(response: JSONObject) {
        // A response without plugindata does not resume the continuation.
        response.optJSONObject("plugindata")?.run {
            // Without data or result the status counts as missing and resumes with an exception.
            val data = optJSONObject("data")
            val result = data?.optJSONObject("result")
            // optString returns an empty string for a missing status, so any status other than
            // exactly "stopped" fails.
            val stopped = result?.optString("status") == "stopped"

            if (stopped) {
                continuation?.resume(true)
            }
            else {
                continuation?.resumeWithException(Throwable())
            }
        }
    }
}
