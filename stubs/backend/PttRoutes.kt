// The PTT API of the stand-in back end (talk/client/ptt/...: the "talk" service, as PttSubcomponent builds
// its client): the PTT instance of a channel, and the floor of each channel (acquireMic, releaseMic): one
// speaker at a time, the lock kept while its holder asks again (the app does every 10 s) and lapsing
// lockTtlMs after the last ask; the release names the talk's recording, which the instance's media server
// must hold, and posts the talk to the channel's chat as a voice message of the talker (type 50, through
// the chat stand-in, so it is kept and relayed as a sent message is):
// its length in seconds (recordtime) and its recording (resourcepath), a WAV of silence of the talk's
// length in the cloud store, as the media server carries no audio. The caller is the NEO_SES session
// cookie that the auth stand-in issued; none, or an unknown or ended one, is refused as "Unauthorized".
// The instance is the media server stand-in (mediaserver.JanusServer), started on loopback with the first
// getInstance.
package backend

import mediaserver.JanusServer
import org.json.JSONObject
import ptt.signaling.PttSignalingManager
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

class PttRoutes(private val backend: StubBackend) : AutoCloseable {
    private class MicLock(val holder: String, var until: Long)

    var lockTtlMs = 20_000L
    private val locks = mutableMapOf<Long, MicLock>()
    @Volatile private var instance: JanusServer? = null

    /** The media server of every channel's instance; started with the first call. */
    val mediaServer: JanusServer
        @Synchronized get() = instance ?: JanusServer().startAndWait().also {
            instance = it
            it.roomChanged = backend.service<ChatRoutes>()::roomChanged
            System.setProperty(PttSignalingManager.LOCAL_SIGNALING_PORT_PROPERTY, it.port.toString())
        }

    init {
        backend.route("POST", "talk/client/ptt/getInstance") { call ->
            answer(call) { _, _ ->
                mediaServer
                JSONObject().put("code", 200).put("message", "success").put("host", InetAddress.getLoopbackAddress().hostAddress)
            }
        }
        backend.route("POST", "talk/client/ptt/acquireMic") { call ->
            answer(call) { session, channelNo ->
                val now = System.currentTimeMillis()
                val lock = locks[channelNo]?.takeIf { it.until > now }
                if (lock != null && lock.holder != session) {
                    status(521, "The mic is held by another member")
                } else {
                    locks[channelNo] = MicLock(session, now + lockTtlMs)
                    status(200, "success")
                }
            }
        }
        backend.route("POST", "talk/client/ptt/releaseMic") { call ->
            answer(call) { session, channelNo ->
                val lock = locks[channelNo]?.takeIf { it.until > System.currentTimeMillis() }
                val recording = JSONObject(call.body).optString("path").toLongOrNull()?.let { instance?.recordings?.get(it) }
                when {
                    lock == null || lock.holder != session -> status(400, "The mic is not held by this member")
                    recording == null -> status(404, "No such recording")
                    else -> {
                        locks.remove(channelNo)
                        postVoice(channelNo, backend.auth.user(session)!!.userIdNo, recording)
                        status(200, "success")
                    }
                }
            }
        }
    }

    /** The number of users in a channel's room on the media server now; none before it has started. */
    fun roomSize(channelNo: Long): Int = instance?.participants(channelNo)?.size ?: 0

    fun micHolder(channelNo: Long): String? =
        synchronized(this) { locks[channelNo]?.takeIf { it.until > System.currentTimeMillis() }?.holder }

    private fun postVoice(channelNo: Long, userNo: Long, recording: JanusServer.Recording) {
        val chat = backend.service<ChatRoutes>()
        val channel = chat.channels[channelNo] ?: return
        val path = "k/voice/rec-${recording.id}.wav"
        backend.service<CloudRoutes>().files[path] = silence(recording.millis)
        val extras = JSONObject().put("resourcepath", "/$path").put("recordtime", recording.millis / 1000)
        chat.post(channel, userNo, "", 50, extras.toString())
    }

    /** A WAV (8 kHz, 8-bit mono) of [millis] ms of silence. */
    private fun silence(millis: Long): ByteArray {
        val size = (millis * 8).toInt()
        return ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + size)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(size).put(ByteArray(size) { 0x80.toByte() }).array()
    }

    private fun status(code: Int, message: String) = JSONObject().put("code", code).put("message", message)

    private fun answer(call: StubBackend.Call, handle: (String, Long) -> JSONObject): StubBackend.Response {
        val session = backend.auth.session(call) ?: return StubBackend.Response(200, status(401, "Unauthorized").toString())
        val channelNo = JSONObject(call.body.ifEmpty { "{}" }).optLong("channelNo")
        return StubBackend.Response(200, synchronized(this) { handle(session, channelNo) }.toString())
    }

    override fun close() {
        instance?.close()
    }
}
