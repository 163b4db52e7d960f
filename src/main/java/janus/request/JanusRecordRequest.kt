/*
 * Janus "record" plugin message: toJson builds the request and onResponse settles the coroutine
 * continuation held by JanusRequest. On success it resumes with the answer SDP and the recording
 * id.
 */
package janus.request

import org.json.JSONException
import org.json.JSONObject
import janus.base.JanusRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class JanusRecordRequest(
    val sessionId: Long,
    val handleId: Long,
    private val type: String?,
    private val sdp: String?,
    private val name: String
) : JanusRequest<Pair<String, Long>>() {

    /**
     * Produces
     * {"janus":"message","body":{"request":"record","name":…},"jsep":{"type":…,"sdp":…},"session_id":…,"handle_id":…}.
     * putOpt skips null values, so a null type or sdp is left out of jsep.
     */
    override fun toJson(): JSONObject {
        val body = JSONObject()
        val jsep = JSONObject()
        val request = JSONObject()

        try {
            body.putOpt("request", "record")
            body.putOpt("name", name)
            jsep.putOpt("type", type)
            jsep.putOpt("sdp", sdp)
            request.putOpt("janus", "message")
            request.putOpt("body", body)
            request.putOpt("jsep", jsep)
            request.putOpt("session_id", sessionId)
            request.putOpt("handle_id", handleId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return request
    }

    /**
     * The SDP comes from the top-level jsep, while the id comes from plugindata.data.result.
     */
    override fun onResponse(response: JSONObject) {
        val jsepObject = response.optJSONObject("jsep")
        val sdpString = jsepObject?.optString("sdp")
        // If plugindata or data is absent, this method does not resume the continuation.
        response.optJSONObject("plugindata")?.run {
            val data = optJSONObject("data")
            if (data != null) {
                val result = data.optJSONObject("result")
                if (result == null) {
                    continuation?.resumeWithException(Throwable())
                    return@run
                }
                // optLong gives 0 when "id" is missing.
                val recordingId = result.optLong("id")

                // A result without a jsep SDP resumes with an exception.
                sdpString?.let { continuation?.resume(Pair(it, recordingId)) } ?: kotlin.run {
                    continuation?.resumeWithException(Throwable())
                }
            }
        }
    }
}
