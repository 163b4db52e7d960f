/*
 * Keeps one signaling WebSocket and turns its traffic into suspending calls and a flow. connect
 * builds the address, stores the request and suspends until the listener's onOpen resumes it or
 * 3000 ms pass. reconnect replays that stored request, so it works only after a connect. Incoming
 * text frames are parsed as JSON on a private scope and emitted as transaction-and-object pairs.
 * Socket failures only invoke the caller's broken callback.
 */
package ptt.signaling

import android.util.Log
import app.ptt.PttEngineFirstRef
import app.ptt.PttEngineSecondRef
import interceptor.CookieInterceptor
import interceptor.UserAgentInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import logging.LoggerFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import profile.ProfileSessionProvider
import java.util.concurrent.TimeUnit

class PttSignalingManager(private val accountManager: ProfileSessionProvider) {

    companion object {
        private const val WEB_SOCKET_BASE_SCHEME = "wss://"
        private const val WEB_SOCKET_BASE_PORT = ":443"
        private const val DISCONNECT_NORMAL_REASON = "disconnect by user"

        /**
         * System property with the port of a plain-WebSocket signaling server on this machine (a stand-in
         * serves no TLS). While it is set, the socket goes to ws://<host>:<port>.
         */
        const val LOCAL_SIGNALING_PORT_PROPERTY = "ptt.signaling.port"
        private val log = LoggerFactory.get<PttSignalingManager>()
    }

    /**
     * SupervisorJob stops one failing handler, such as one for a frame that is not a JSON object,
     * from cancelling the scope. limitedParallelism(1) lets at most one handler run at a time.
     */
    private val signalingScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))

    private val client = OkHttpClient.Builder().apply {
        addInterceptor(ContextChecker())
        addInterceptor(UserAgentInterceptor())
        // getCookie() is called only once, while the client is built.
        addInterceptor(CookieInterceptor(accountManager.getCookie()))
        // connect and reconnect give up after 3000 ms and cancel the socket, well before this 10 s
        // connect timeout.
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
        pingInterval(30L, TimeUnit.SECONDS)
        retryOnConnectionFailure(true)
    }.build()

    private var request: Request? = null

    private var ws: WebSocket? = null

    /**
     * With no replay or buffer, frames that arrive while nobody collects are dropped, and emit
     * waits for active collectors.
     */
    private val _pttSignalingResponse = MutableSharedFlow<Pair<String, JSONObject>>()
    val pttSignalingResponse: SharedFlow<Pair<String, JSONObject>> = _pttSignalingResponse.asSharedFlow()

    suspend fun connect(host: String, onBroken: PttEngineFirstRef): Boolean {
        val result = withTimeoutOrNull(3000L) {
            // The listener never resumes on failure, so a failed handshake makes connect wait out
            // the full 3000 ms and return false.
            suspendCancellableCoroutine<Boolean> { continuation ->
                val url = System.getProperty(LOCAL_SIGNALING_PORT_PROPERTY)?.let { "ws://$host:$it" }
                    ?: (WEB_SOCKET_BASE_SCHEME + host + WEB_SOCKET_BASE_PORT)
                // Stored so reconnect can open the same address again.
                request = Request.Builder().url(url).build()
                val socket = client.newWebSocket(
                    request!!, SignalingWebSocketListener(
                        ConnectResultCallback(continuation), onBroken
                    )
                )
                ws = socket
                // On timeout, withTimeoutOrNull cancels this coroutine, and this hook then cancels
                // the half-open socket.
                continuation.invokeOnCancellation { socket.cancel() }
            }
        }
        return result ?: false
    }

    suspend fun reconnect(onBroken: PttEngineSecondRef): Boolean {
        val result = withTimeoutOrNull(3000L) {
            suspendCancellableCoroutine<Boolean> { continuation ->
                request?.let {
                    val socket = client.newWebSocket(
                        it,
                        SignalingWebSocketListener(ReconnectResultCallback(continuation), onBroken)
                    )
                    ws = socket
                    continuation.invokeOnCancellation { socket.cancel() }
                } ?: continuation.resume(false)
            }
        }
        return result ?: false
    }

    fun disconnect() {
        // Code 1000 is the normal WebSocket closure. ws and request are kept, so reconnect can
        // reopen afterwards.
        ws?.close(1000, DISCONNECT_NORMAL_REASON)
    }

    fun send(message: String): Boolean {
        return ws?.send(message) ?: false
    }

    inner class SignalingWebSocketListener(
        private val onConnectResult: (Boolean) -> Unit, private val onSocketConnectBroken: () -> Unit
    ) : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            log.e { "SignalingWebSocketListener onOpen : $response" }
            onConnectResult(true)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            signalingScope.launch {
                val json = JSONObject(text)
                // A frame without a transaction field is still emitted, keyed by optString's
                // default.
                val transaction = json.optString("transaction")
                Log.d("@@@", "[onMessage] $text")
                _pttSignalingResponse.emit(Pair(transaction, json))
            }
        }

        /**
         * Only failures reach the broken callback. A close started by the server is not handled in
         * this listener.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            log.e { "SignalingWebSocketListener onFailure : $response ${t}" }
            onSocketConnectBroken()
        }
    }

}
