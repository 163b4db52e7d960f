/*
 * Builds an attach message naming a plugin for a session, and turns the reply's data.id into a
 * Long. toJson produces the outgoing body; onResponse reads the reply and resumes the suspended
 * caller through the inherited continuation, either with the id or with a bare Throwable after
 * logging.
 */
package janus

import janus.base.JanusRequest
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AttachRequest(
    val sessionId: Long,
    private val pluginName: String
) : JanusRequest<Long>() {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.putOpt("janus", "attach")
            json.putOpt("session_id", sessionId)
            json.putOpt("plugin", pluginName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    override fun onResponse(response: JSONObject) {
        val success = response.optString("janus")

        if (success.equals("success")) {
            // The id is null when the reply has no data object, which takes the run branch below.
            val id = response.optJSONObject("data")
                ?.optString("id")
                ?.toLong()
            id?.let {
                continuation?.resume(it)
            } ?: run {
                logger.log(CreateHandleNullMessage)
                continuation?.resumeWithException(Throwable())
            }
        } else {
            logger.log(AttachFailureMessage(response))
            continuation?.resumeWithException(Throwable())
        }
    }

    /**
     * The text, including the whole reply, is built only when invoke is called.
     */
    class AttachFailureMessage(val response: JSONObject): () -> String {
        override fun invoke(): String {
            return "createHandle: handleId is not success : $response"
        }
    }
}
