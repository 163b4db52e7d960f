/*
 * Sends a create message with no other fields and turns the reply's data.id into a session id.
 * Only a janus value of exactly "success" resumes the caller with the id; any other value, or a
 * reply without a data object, logs a message and resumes the caller with a bare Throwable.
 */
package janus

import janus.base.JanusRequest
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CreateSessionRequest: JanusRequest<Long>() {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.putOpt("janus", "create")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    override fun onResponse(response: JSONObject) {
        val success = response.optString("janus")

        // ignoreCase is false, so the match is exact and "SUCCESS" counts as a failure.
        if (success.equals("success", false)) {
            val id = response.optJSONObject("data")
                ?.optString("id")
                ?.toLong()
            id?.let {
                continuation?.resume(it)
            } ?: run {
                logger.log(CreateSessionNullMessage)
                continuation?.resumeWithException(Throwable())
            }
        } else {
            logger.log(CreateSessionFailureMessage(response))
            continuation?.resumeWithException(Throwable())
        }
    }

    /**
     * The message, with the whole reply, is built only when invoke runs.
     */
    class CreateSessionFailureMessage(
        val response: JSONObject
    ): () -> String {
        override fun invoke(): String {
            return "createSession: sessionId is not success : $response"
        }
    }
}
