package app.audioroom

import janus.base.JanusRequest
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A request to the Janus AudioBridge plugin of one session and handle. The plugin answers in its
 * "plugindata" (at once, or as an event after an "ack", which carries none and is skipped); a Janus
 * error or a plugin "error_code" that the request does not read itself fails the caller.
 */
abstract class AudioRoomRequest<T>(
    val sessionId: Long,
    val handleId: Long,
) : JanusRequest<T>() {

    protected abstract fun body(): JSONObject

    protected open fun jsep(): JSONObject? = null

    /** The result of the plugin's answer, or null when it is not the answer to this request. */
    protected abstract fun read(data: JSONObject, response: JSONObject): T?

    override fun toJson(): JSONObject = JSONObject()
        .put("janus", "message")
        .put("session_id", sessionId)
        .put("handle_id", handleId)
        .put("body", body())
        .putOpt("jsep", jsep())

    override fun onResponse(response: JSONObject) {
        if (response.optString("janus") == "error") {
            continuation?.resumeWithException(AudioRoomException(response.optJSONObject("error")?.optInt("code") ?: 0))
            return
        }
        val data = response.optJSONObject("plugindata")?.optJSONObject("data") ?: return
        val result = read(data, response)
        when {
            result != null -> continuation?.resume(result)
            data.has("error_code") -> continuation?.resumeWithException(AudioRoomException(data.optInt("error_code")))
        }
    }
}

class AudioRoomException(val code: Int) : Exception("audiobridge error $code")

sealed class JoinRoomResult {
    /** talkUserId: the participant already talking in the room, if any. */
    data class Success(val talkUserId: Long?) : JoinRoomResult()
    data class Failure(val errorCode: Int) : JoinRoomResult()
}

class ExistsRoomRequest(val roomId: Long, sessionId: Long, handleId: Long) :
    AudioRoomRequest<Boolean>(sessionId, handleId) {
    override fun body(): JSONObject = JSONObject().put("request", "exists").put("room", roomId)
    override fun read(data: JSONObject, response: JSONObject): Boolean? =
        if (data.has("exists")) data.optBoolean("exists") else null
}

class CreateRoomRequest(val roomId: Long, sessionId: Long, handleId: Long) :
    AudioRoomRequest<Boolean>(sessionId, handleId) {
    override fun body(): JSONObject = JSONObject().put("request", "create").put("room", roomId)
    override fun read(data: JSONObject, response: JSONObject): Boolean? =
        if (data.optString("audiobridge") == "created") true else null
}

/** Joins muted: the microphone opens only when the user takes the floor (UnmuteSelfRequest). */
class JoinRoomRequest(val userId: Long, val roomId: Long, sessionId: Long, handleId: Long) :
    AudioRoomRequest<JoinRoomResult>(sessionId, handleId) {
    override fun body(): JSONObject =
        JSONObject().put("request", "join").put("room", roomId).put("id", userId).put("muted", true)

    override fun read(data: JSONObject, response: JSONObject): JoinRoomResult? {
        if (data.has("error_code")) return JoinRoomResult.Failure(data.optInt("error_code"))
        if (data.optString("audiobridge") != "joined") return null
        val participants = data.optJSONArray("participants")
        val talker = (0 until (participants?.length() ?: 0)).map { participants!!.getJSONObject(it) }
            .firstOrNull { !it.optBoolean("muted", true) }
        return JoinRoomResult.Success(talker?.optLong("id"))
    }
}

class ChangeAudioRoomRequest(val userId: Long, val newRoomId: Long, sessionId: Long, handleId: Long) :
    AudioRoomRequest<Boolean>(sessionId, handleId) {
    override fun body(): JSONObject =
        JSONObject().put("request", "changeroom").put("room", newRoomId).put("id", userId).put("muted", true)

    override fun read(data: JSONObject, response: JSONObject): Boolean? =
        if (data.optString("audiobridge") == "roomchanged") true else null
}

class LeaveRoomRequest(sessionId: Long, handleId: Long) : AudioRoomRequest<Boolean>(sessionId, handleId) {
    override fun body(): JSONObject = JSONObject().put("request", "leave")
    override fun read(data: JSONObject, response: JSONObject): Boolean? =
        if (data.optString("audiobridge") == "left") true else null
}

class ListParticipantsRequest(val roomId: Long, sessionId: Long, handleId: Long) :
    AudioRoomRequest<List<Long>>(sessionId, handleId) {
    override fun body(): JSONObject = JSONObject().put("request", "listparticipants").put("room", roomId)
    override fun read(data: JSONObject, response: JSONObject): List<Long>? {
        val participants = data.optJSONArray("participants") ?: return null
        return (0 until participants.length()).map { participants.getJSONObject(it).optLong("id") }
    }
}

/** Sets the user's own mute state in the room; the others hear of it as a participants event. */
abstract class ConfigureRequest(private val muted: Boolean?, sessionId: Long, handleId: Long) :
    AudioRoomRequest<Boolean>(sessionId, handleId) {
    override fun body(): JSONObject = JSONObject().put("request", "configure").putOpt("muted", muted)
    override fun read(data: JSONObject, response: JSONObject): Boolean? =
        if (data.optString("result") == "ok") true else null
}

class MuteSelfRequest(sessionId: Long, handleId: Long) : ConfigureRequest(true, sessionId, handleId)

class UnmuteSelfRequest(sessionId: Long, handleId: Long) : ConfigureRequest(false, sessionId, handleId)

/** Publishes the local offer; the result is the answer's SDP. */
class PublishSdpRequest(sessionId: Long, handleId: Long, val type: String, val sdp: String) :
    AudioRoomRequest<String>(sessionId, handleId) {
    override fun body(): JSONObject = JSONObject().put("request", "configure")
    override fun jsep(): JSONObject = JSONObject().put("type", type).put("sdp", sdp)
    override fun read(data: JSONObject, response: JSONObject): String? =
        response.optJSONObject("jsep")?.optString("sdp")?.takeIf { data.optString("result") == "ok" }
}
