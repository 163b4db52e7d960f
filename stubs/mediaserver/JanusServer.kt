// Stand-in for the PTT instance's signaling and media server (a Janus gateway with its AudioBridge and
// recordplay plugins), which can't be had: a WebSocket server on loopback (Netty) speaking
// Janus's JSON protocol from its own state. Sessions and plugin handles get ids; every request is
// answered on its transaction; AudioBridge rooms keep their participants and tell the others of each
// join, mute change and leave; a session not kept alive times out; recordplay keeps one recording
// entry per "record" request, with its length. No audio is mixed or stored: each SDP offer gets an answer, no more.
// The socket is refused without a NEO_SES session cookie.
package mediaserver

import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.group.DefaultChannelGroup
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.http.DefaultFullHttpResponse
import io.netty.handler.codec.http.FullHttpRequest
import io.netty.handler.codec.http.HttpObjectAggregator
import io.netty.handler.codec.http.HttpResponseStatus
import io.netty.handler.codec.http.HttpServerCodec
import io.netty.handler.codec.http.HttpVersion
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolConfig
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler
import io.netty.util.concurrent.DefaultThreadFactory
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Plays a Janus gateway from in-memory state, which is changed only under the server's lock. Janus
 * gives random 64-bit ids, but here sessions, handles, recordings and SDP origins share one
 * counter that starts at 1001, so ids come in order.
 */
class JanusServer(var sessionTimeoutMs: Long = 60_000) {
    class Recording(val id: Long, val name: String, val date: String, var done: Boolean = false) {
        private val started = System.currentTimeMillis()

        /** The talk's length in milliseconds, from the record request to the recording's end. */
        var millis = 0L
            private set

        fun finish() {
            done = true
            millis = System.currentTimeMillis() - started
        }
    }

    private class Session(val id: Long, val socket: Channel, var lastSeen: Long) {
        val handles = mutableMapOf<Long, Handle>()
    }

    private class Handle(val id: Long, val session: Session, val plugin: String) {
        var room: Long? = null
        var userId: Long? = null
        var muted = true
        var recording: Recording? = null
        val candidates = mutableListOf<String>()
    }

    private val ids = AtomicLong(1000)
    private val sessions = mutableMapOf<Long, Session>()
    private val rooms = mutableMapOf<Long, MutableMap<Long, Handle>>()
    val recordings = mutableMapOf<Long, Recording>()
    private val sweeper = Executors.newSingleThreadScheduledExecutor { Thread(it, "janus-timeouts").apply { isDaemon = true } }
    private val loop = NioEventLoopGroup(1, DefaultThreadFactory("janus", true))

    /** Told of each room whose participants changed (one joined or left), under the server's lock. */
    var roomChanged: (room: Long) -> Unit = {}

    /** The open sockets. */
    val connections = DefaultChannelGroup(loop.next())
    var port = 0
        private set

    /** Starts listening and waits until the port is bound. */
    fun startAndWait(): JanusServer = apply {
        val server = ServerBootstrap().group(loop).channel(NioServerSocketChannel::class.java)
            .childHandler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(channel: SocketChannel) {
                    // A socket that is closed here breaks without a close frame, as a lost link does.
                    val webSocket = WebSocketServerProtocolConfig.newBuilder().websocketPath("/").sendCloseFrame(null).build()
                    channel.pipeline().addLast(HttpServerCodec(), HttpObjectAggregator(1 shl 16), CookieCheck(),
                        WebSocketServerProtocolHandler(webSocket), Frames())
                }
            })
            .bind(InetAddress.getLoopbackAddress(), 0).sync().channel()
        port = (server.localAddress() as InetSocketAddress).port
        sweeper.scheduleWithFixedDelay(::expireSessions, 200, 200, TimeUnit.MILLISECONDS)
    }

    /** The sockets are closed as going away, then the server stops. */
    fun close() {
        sweeper.shutdownNow()
        connections.writeAndFlush(CloseWebSocketFrame(1001, ""))
        loop.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly()
    }

    /** The socket is refused without a NEO_SES session cookie. */
    private class CookieCheck : ChannelInboundHandlerAdapter() {
        override fun channelRead(context: ChannelHandlerContext, message: Any) {
            if (message is FullHttpRequest && message.headers().get("Cookie").orEmpty().split(';').none { it.trim().startsWith("NEO_SES=") }) {
                message.release()
                context.writeAndFlush(DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.UNAUTHORIZED))
                    .addListener(ChannelFutureListener.CLOSE)
            } else {
                context.fireChannelRead(message)
            }
        }
    }

    private inner class Frames : SimpleChannelInboundHandler<TextWebSocketFrame>() {
        override fun userEventTriggered(context: ChannelHandlerContext, event: Any) {
            if (event is WebSocketServerProtocolHandler.HandshakeComplete) connections.add(context.channel())
        }

        override fun channelRead0(context: ChannelHandlerContext, frame: TextWebSocketFrame) = onMessage(context.channel(), frame.text())

        /** A broken or closed socket ends its sessions, as a gateway that does not keep them for reclaiming. */
        override fun channelInactive(context: ChannelHandlerContext) = synchronized(this@JanusServer) {
            sessions.values.filter { it.socket == context.channel() }.forEach(::destroy)
        }
    }

    /** The admin's kick: the user leaves the room, and the user's session is hung up. */
    fun kick(room: Long, userId: Long): Boolean = synchronized(this) {
        val handle = rooms[room]?.get(userId) ?: return false
        leave(handle)
        handle.session.socket.post(JSONObject().put("janus", "hangup").put("session_id", handle.session.id)
            .put("sender", handle.id).put("reason", "Kicked"))
        true
    }

    /** The ICE candidates that a participant of the room trickled. */
    fun candidates(room: Long, userId: Long): List<String> = synchronized(this) {
        rooms[room]?.get(userId)?.candidates.orEmpty().toList()
    }

    fun participants(room: Long): Map<Long, Boolean> = synchronized(this) {
        rooms[room].orEmpty().mapValues { it.value.muted }
    }

    private fun onMessage(conn: Channel, message: String) = synchronized(this) {
        val request = JSONObject(message)
        val transaction = request.optString("transaction")
        fun reply(janus: String) = JSONObject().put("janus", janus).put("transaction", transaction)
        fun error(code: Int, reason: String) =
            conn.post(reply("error").put("error", JSONObject().put("code", code).put("reason", reason)))

        val janus = request.optString("janus")
        if (janus == "create") {
            val session = Session(ids.incrementAndGet(), conn, System.currentTimeMillis())
            sessions[session.id] = session
            return@synchronized conn.post(reply("success").put("data", JSONObject().put("id", session.id)))
        }
        val session = sessions[request.optLong("session_id")]?.takeIf { it.socket == conn }
            ?: return@synchronized error(458, "No such session")
        session.lastSeen = System.currentTimeMillis()
        val sessionReply = { name: String -> reply(name).put("session_id", session.id) }
        when (janus) {
            "keepalive" -> conn.post(sessionReply("ack"))
            "destroy" -> {
                destroy(session)
                conn.post(sessionReply("success"))
            }
            "attach" -> {
                val plugin = request.optString("plugin")
                if (plugin != AUDIO_BRIDGE && plugin != RECORD_PLAY) return@synchronized error(460, "No such plugin")
                val handle = Handle(ids.incrementAndGet(), session, plugin)
                session.handles[handle.id] = handle
                conn.post(sessionReply("success").put("data", JSONObject().put("id", handle.id)))
            }
            "trickle", "hangup", "message" -> {
                val handle = session.handles[request.optLong("handle_id")] ?: return@synchronized error(459, "No such handle")
                when (janus) {
                    "trickle" -> {
                        val candidate = request.optJSONObject("candidate")
                        // Janus takes a trickle of {"completed": true} as the end of candidates,
                        // but here it is refused as an invalid candidate.
                        if (candidate == null || !candidate.optString("candidate").startsWith("candidate:")) {
                            return@synchronized error(464, "Invalid candidate")
                        }
                        handle.candidates += candidate.optString("candidate")
                        conn.post(sessionReply("ack"))
                    }
                    "hangup" -> {
                        conn.post(sessionReply("success"))
                        hangup(handle, "Hangup")
                    }
                    else -> {
                        val body = request.optJSONObject("body") ?: JSONObject()
                        val jsep = request.optJSONObject("jsep")
                        if (handle.plugin == AUDIO_BRIDGE) audioBridge(handle, body, jsep, sessionReply)
                        else recordPlay(handle, body, jsep, sessionReply)
                    }
                }
            }
            else -> error(453, "Unknown request '$janus'")
        }
    }

    private fun audioBridge(handle: Handle, body: JSONObject, jsep: JSONObject?, reply: (String) -> JSONObject) {
        val socket = handle.session.socket
        val room = body.optLong("room")
        fun answer(janus: String, data: JSONObject, answerJsep: JSONObject? = null) = socket.post(
            reply(janus).put("sender", handle.id).putOpt("jsep", answerJsep)
                .put("plugindata", JSONObject().put("plugin", AUDIO_BRIDGE).put("data", data)),
        )
        fun event(data: JSONObject, answerJsep: JSONObject? = null) {
            socket.post(reply("ack"))
            answer("event", data, answerJsep)
        }
        fun failure(code: Int, text: String) = JSONObject().put("audiobridge", "event").put("error_code", code).put("error", text)

        when (body.optString("request")) {
            "exists" -> answer("success", JSONObject().put("audiobridge", "success").put("room", room).put("exists", room in rooms))
            "create" -> if (room in rooms) {
                answer("success", failure(486, "Room $room already exists"))
            } else {
                rooms[room] = linkedMapOf()
                answer("success", JSONObject().put("audiobridge", "created").put("room", room).put("permanent", false))
            }
            "listparticipants" -> rooms[room]?.let {
                answer("success", JSONObject().put("audiobridge", "participants").put("room", room).put("participants", participantList(it.values)))
            } ?: answer("success", failure(485, "No such room ($room)"))
            "join", "changeroom" -> {
                val members = rooms[room] ?: return event(failure(485, "No such room ($room)"))
                val userId = body.optLong("id")
                if (userId in members) return event(failure(491, "User ID $userId already exists"))
                if (body.optString("request") == "join" && handle.room != null) return event(failure(490, "Already in a room"))
                leave(handle)
                val others = members.values.toList()
                handle.room = room
                handle.userId = userId
                handle.muted = body.optBoolean("muted", false)
                members[userId] = handle
                roomChanged(room)
                val kind = if (body.optString("request") == "join") "joined" else "roomchanged"
                event(JSONObject().put("audiobridge", kind).put("room", room).put("id", userId).put("participants", participantList(others)))
                notify(room, handle, JSONObject().put("audiobridge", "joined").put("room", room).put("participants", participantList(listOf(handle))))
            }
            "configure" -> {
                val joined = handle.room ?: return event(failure(490, "Not in a room"))
                if (body.has("muted") && body.optBoolean("muted") != handle.muted) {
                    handle.muted = body.optBoolean("muted")
                    notify(joined, handle, JSONObject().put("audiobridge", "event").put("room", joined).put("participants", participantList(listOf(handle))))
                }
                event(JSONObject().put("audiobridge", "event").put("room", joined).put("result", "ok"), jsep?.let(::answerSdp))
            }
            "leave" -> {
                val left = handle.room ?: return event(failure(490, "Not in a room"))
                val userId = handle.userId
                leave(handle)
                event(JSONObject().put("audiobridge", "left").put("room", left).put("id", userId))
            }
            else -> answer("success", failure(481, "Unknown request"))
        }
    }

    private fun recordPlay(handle: Handle, body: JSONObject, jsep: JSONObject?, reply: (String) -> JSONObject) {
        val socket = handle.session.socket
        fun answer(janus: String, data: JSONObject, answerJsep: JSONObject? = null) = socket.post(
            reply(janus).put("sender", handle.id).putOpt("jsep", answerJsep)
                .put("plugindata", JSONObject().put("plugin", RECORD_PLAY).put("data", data)),
        )
        fun failure(code: Int, text: String) = JSONObject().put("recordplay", "event").put("error_code", code).put("error", text)
        when (body.optString("request")) {
            "list" -> answer("success", JSONObject().put("recordplay", "list").put("list", JSONArray(recordings.values.map {
                JSONObject().put("id", it.id).put("name", it.name).put("date", it.date).put("audio", true)
            })))
            "record" -> {
                socket.post(reply("ack"))
                when {
                    jsep == null || jsep.optString("type") != "offer" -> answer("event", failure(413, "Missing SDP offer"))
                    handle.recording?.done == false -> answer("event", failure(418, "Already recording"))
                    else -> {
                        // No file is written. The entry holds only a name, a date and the start
                        // time that finish() measures the length from.
                        val recording = Recording(ids.incrementAndGet(), body.optString("name"),
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
                        recordings[recording.id] = recording
                        handle.recording = recording
                        answer("event", JSONObject().put("recordplay", "event")
                            .put("result", JSONObject().put("status", "recording").put("id", recording.id)), answerSdp(jsep))
                    }
                }
            }
            "stop" -> {
                socket.post(reply("ack"))
                val recording = handle.recording?.takeIf { !it.done } ?: return answer("event", failure(418, "Not recording"))
                recording.finish()
                answer("event", JSONObject().put("recordplay", "event")
                    .put("result", JSONObject().put("status", "stopped").put("id", recording.id)))
            }
            else -> answer("success", failure(411, "Unknown request"))
        }
    }

    /** An answer to an offer: its audio section, received. */
    private fun answerSdp(offer: JSONObject): JSONObject {
        // The same Opus-only answer, with a made-up host candidate, is built whatever codecs and
        // ports the offer lists. Janus instead builds its answer from the offer.
        val sdp = listOf("v=0", "o=- ${ids.incrementAndGet()} 1 IN IP4 127.0.0.1", "s=Janus stand-in", "t=0 0",
            "m=audio 9 UDP/TLS/RTP/SAVPF 111", "c=IN IP4 127.0.0.1", "a=mid:0", "a=sendrecv", "a=rtpmap:111 opus/48000/2",
            "a=candidate:1 1 udp 2013266431 127.0.0.1 ${10000 + ids.get() % 50000} typ host")
            .joinToString("\r\n", postfix = "\r\n")
        // An offer with no m=audio line gets an empty SDP string rather than an error.
        return JSONObject().put("type", "answer").put("sdp", if (offer.optString("sdp").contains("m=audio")) sdp else "")
    }

    /**
     * Every participant is reported as set up, whether or not any media connected. In AudioBridge,
     * setup instead follows the state of the participant's PeerConnection.
     */
    private fun participantList(handles: Collection<Handle>) =
        JSONArray(handles.map { JSONObject().put("id", it.userId).put("muted", it.muted).put("setup", true) })

    /** Tells every other participant of the room; these events carry no transaction. */
    private fun notify(room: Long, from: Handle, data: JSONObject) {
        rooms[room].orEmpty().values.filter { it != from }.forEach {
            it.session.socket.post(JSONObject().put("janus", "event").put("session_id", it.session.id).put("sender", it.id)
                .put("plugindata", JSONObject().put("plugin", AUDIO_BRIDGE).put("data", data)))
        }
    }

    private fun leave(handle: Handle) {
        val room = handle.room ?: return
        rooms[room]?.remove(handle.userId)
        handle.room = null
        roomChanged(room)
        notify(room, handle, JSONObject().put("audiobridge", "event").put("room", room).put("leaving", handle.userId))
    }

    /** The handle's media is gone: it leaves its room, and a stopped recording is reported done. */
    private fun hangup(handle: Handle, reason: String) {
        leave(handle)
        val socket = handle.session.socket
        socket.post(JSONObject().put("janus", "hangup").put("session_id", handle.session.id).put("sender", handle.id)
            .put("reason", reason))
        val recording = handle.recording ?: return
        recording.finish()
        handle.recording = null
        socket.post(JSONObject().put("janus", "event").put("session_id", handle.session.id).put("sender", handle.id)
            .put("plugindata", JSONObject().put("plugin", RECORD_PLAY)
                .put("data", JSONObject().put("recordplay", "event").put("result", "done"))))
    }

    private fun destroy(session: Session) {
        session.handles.values.forEach(::leave)
        sessions.remove(session.id)
    }

    private fun expireSessions() = synchronized(this) {
        val now = System.currentTimeMillis()
        sessions.values.filter { now - it.lastSeen > sessionTimeoutMs }.forEach {
            destroy(it)
            it.socket.post(JSONObject().put("janus", "timeout").put("session_id", it.id))
        }
    }

    /** Sockets that closed meanwhile get nothing. */
    private fun Channel.post(message: JSONObject) {
        if (isActive) writeAndFlush(TextWebSocketFrame(message.toString()))
    }

    companion object {
        const val AUDIO_BRIDGE = "janus.plugin.audiobridge"
        const val RECORD_PLAY = "janus.plugin.recordplay"
    }
}
