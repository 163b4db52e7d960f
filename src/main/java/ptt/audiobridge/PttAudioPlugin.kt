/*
 * Runs one Janus plugin's session over a signalling channel: it creates a session, attaches a
 * handle, keeps the session alive and builds a WebRTC peer connection that carries a local audio
 * track. Each outgoing request gets a transaction id prefixed with pluginName + pluginTag.
 * Suspending requests park their continuation in messageMap until the collector started in init
 * matches the reply. Unprefixed messages are routed by session_id to the subclass hooks. The
 * expected order is startSession, then attach, then createPeerConnection2, because ICE candidates
 * are dropped until both sessionId and handleId are set.
 */
package ptt.audiobridge

import app.ptt2.PttAudioEventBus
import janus.base.JanusRequest
import com.rennedex.works.feature.ptt.event.PttAudioPluginEvent
import janus.AttachRequest
import janus.CreateSessionRequest
import janus.DestroySessionRequest
import janus.KeepAliveRequest
import janus.TrickleCandidateRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import logging.LoggerFactory
import navercloud.webrtc.AudioSource
import navercloud.webrtc.AudioTrack
import navercloud.webrtc.MediaConstraints
import navercloud.webrtc.PeerConnection
import org.json.JSONObject
import ptt.peer.PeerConnectionFactoryHolder
import ptt.peer.PttPeerConnection
import ptt.signaling.PttSignalingManager
import java.util.UUID

abstract class PttAudioPlugin(
    private val peerConnectionFactory: PeerConnectionFactoryHolder,
    private val signalingManager: PttSignalingManager,
) {
    private var audioSource: AudioSource? = null

    var sessionId: Long? = null
        private set

    /**
     * @see AttachRequest
     */
    var handleId: Long? = null
        private set

    @Suppress("PropertyName")
    protected abstract val pluginName: String

    @Suppress("PropertyName")
    protected abstract val pluginTag: String

    protected val log = LoggerFactory.getLogger(javaClass.simpleName)

    /**
     * Keyed by the request's own transactionId without the prefix, which is how the collector
     * finds it after stripping pluginName + pluginTag; an entry exists only while its
     * sendRequestSuspend call is waiting.
     */
    private val messageMap = hashMapOf<String, JanusRequest<*>>()

    /**
     * SupervisorJob keeps a failing child, such as the keep-alive loop, from cancelling the
     * response collector or the other jobs in this scope.
     */
    val sessionManagerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var sessionKeepAliveJob: Job? = null

    /**
     * Offer constraints that receive audio only and no video.
     */
    private val mediaConstraints = MediaConstraints().apply {
        mandatory.addAll(
            listOf(
                MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"),
                MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"),
            ),
        )
    }

    private val audioConstraints = MediaConstraints().apply {
        val optionalVoicePreprocessOptions = listOf(
            MediaConstraints.KeyValuePair("googEchoCancellation", "true"),
            MediaConstraints.KeyValuePair("googAutoGainControl", "true"),
            MediaConstraints.KeyValuePair("googHighpassFilter", "true"),
            MediaConstraints.KeyValuePair("googNoiseSuppression", "true"),
            MediaConstraints.KeyValuePair("googTypingNoiseDetection", "true")
        )

        optional.addAll(
            listOf(
                MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"),
            ) + optionalVoicePreprocessOptions
        )
    }

    var localAudioTrack: AudioTrack? = null
        protected set

    var peerConnection: PttPeerConnection? = null
        private set

    /**
     * The collector starts at construction and runs for the scope's lifetime. For example, with
     * prefix "ab" + "-", a reply with transaction "ab-x1" looks up key "x1"; a reply whose request
     * was never waited on finds no entry and is ignored.
     */
    init {
        // PttSignalingManager.pttSignalingResponse Flow 관측을 위한 초기화
        sessionManagerScope.launch {
            signalingManager.pttSignalingResponse.collect { pair ->
                val transactionId = pair.first
                val messageJsonObject = pair.second

                if (transactionId.startsWith(pluginName)) {
                    val key = transactionId.removePrefix(pluginName + pluginTag)
                    messageMap[key]?.handleResponse(messageJsonObject)
                } else {
                    handleIncomingMessage(messageJsonObject)
                }
            }
        }
    }

    /**
     * Needs a session; on failure or timeout handleId is overwritten with null.
     */
    suspend fun attach() {
        sessionId ?: return
        val resultId = sendRequestSuspend(AttachRequest(sessionId!!, pluginName)).getOrNull()
        handleId = resultId
    }

    /**
     * Does nothing if a connection already exists. The PttPeerConnection is both the wrapper and
     * the observer handed to the factory, and each candidate it reports is trickled through
     * sendIceCandidate on sessionManagerScope.
     */
    fun createPeerConnection2() {
        if (peerConnection != null) return

        val factory = peerConnectionFactory.factory

        audioSource = factory.createAudioSource(audioConstraints)
        localAudioTrack = factory.createAudioTrack("Audio" + UUID.randomUUID(), audioSource)

        val rtcConfig = peerConnectionFactory.rtcConfig
        val peerConnection = PttPeerConnection(
            coroutineScope = sessionManagerScope,
            mediaConstraints = mediaConstraints,
            onIceCandidateRequest = { iceCandidate ->
                sessionManagerScope.launch {
                    sendIceCandidate(iceCandidate.sdpMid, iceCandidate.sdp, iceCandidate.sdpMLineIndex)
                }
            },
        )
        // requireNotNull throws IllegalArgumentException if the factory returns null, after
        // audioSource and localAudioTrack have already been assigned.
        peerConnection.connection = requireNotNull(factory.createPeerConnection(rtcConfig, peerConnection))

        // Add local audio track to the peer connection
        peerConnection.connection.addTrack(localAudioTrack)

        // Save the peer connection
        this.peerConnection = peerConnection
    }

    /**
     * Teardown order: mute the track, detach senders while the connection is still open, then
     * dispose the track, close the connection and dispose the source; does nothing when there is
     * no connection.
     */
    fun closePeerConnection() {
        peerConnection?.let {
            localAudioTrack?.setEnabled(false)
            it.connection.senders.forEach { sender ->
                if (it.connection.connectionState() != PeerConnection.PeerConnectionState.CLOSED) {
                    it.connection.removeTrack(sender)
                }
            }
            localAudioTrack?.dispose()
            it.connection.close()
            audioSource?.dispose()
            audioSource = null
            this.peerConnection = null
        }
    }

    /**
     * Each pass waits up to 2 s for the keep-alive reply, ignores its result, then sleeps 10 s;
     * the loop ends by itself once stopSession clears sessionId.
     */
    fun startSessionKeepAlive() {
        sessionKeepAliveJob = sessionManagerScope.launch {
            while (true) {
                sessionId?.let { sendRequestSuspend(KeepAliveRequest(it)) } ?: break
                delay(10_000)
            }
        }
    }

    /**
     * Fire-and-forget: the boolean from send is ignored, so a send failure goes unnoticed.
     */
    fun <T> sendRequest(request: JanusRequest<T>) {
        val tag = pluginName + pluginTag
        val transactionId = tag + request.transactionId
        val json = request.toJson().putOpt("transaction", transactionId)
        // Nothing waits for the answer, so the request is not kept in messageMap, where nothing
        // would remove it.
        signalingManager.send(json.toString())
    }

    /**
     * The request is registered before it is sent, so an immediate reply can still find its
     * continuation. A failed send resumes at once with a failure, and silence for 2 s yields a
     * failure too; both failures carry a bare Throwable. The finally block removes the entry on
     * every exit, including cancellation.
     */
    suspend fun <T> sendRequestSuspend(request: JanusRequest<T>): Result<T> {
        return try {
            withTimeoutOrNull(2_000) {
            suspendCancellableCoroutine<Result<T>> { cont ->
                val tag = pluginName + pluginTag
                val transactionId = tag + request.transactionId
                val json = request.toJson().putOpt("transaction", transactionId)

                request.setContinuation(cont)
                messageMap[request.transactionId] = request

                val isSent = signalingManager.send(json.toString())

                if (isSent.not()) {
                    cont.resume(Result.failure(Throwable()))
                }
            }
            } ?: Result.failure(Throwable())
        } finally {
            messageMap.remove(request.transactionId)
        }
    }

    fun sendPttAudioPluginEvent(event: PttAudioPluginEvent) {
        // The bus is Java: its emit takes the caller's continuation as its last argument.
        sessionManagerScope.launch { suspendCoroutineUninterceptedOrReturn<Unit> { PttAudioEventBus.emit(event, it) } }
    }

    /**
     * Left null if creation fails or times out, which makes attach and the keep-alive loop do
     * nothing.
     */
    suspend fun startSession() {
        sessionId = sendRequestSuspend(CreateSessionRequest()).getOrNull()
    }

    /**
     * Only cancels the job; sessionId is left as it is.
     */
    fun stopSessionKeepAlive() {
        sessionKeepAliveJob?.cancel()
    }

    /**
     * sessionId is cleared whatever the destroy request returns.
     */
    suspend fun stopSession() {
        sessionId ?: return
        sendRequestSuspend(DestroySessionRequest(sessionId!!))
        sessionId = null
    }

    /**
     * Handles messages without the plugin prefix. optString returns an empty string for a missing
     * field, so messages without session_id are ignored, and a non-numeric session_id makes toLong
     * throw NumberFormatException.
     */
    private fun handleIncomingMessage(json: JSONObject) {
        val janusValue = json.optString("janus")
        val sessionId = json.optString("session_id")

        if (sessionId.isNotEmpty()) {
            val parsed = sessionId.toLong()
            if (this.sessionId == parsed) {
                if (janusValue == "event") {
                    onPluginEvent(json.optJSONObject("plugindata"))
                } else {
                    // The janus value, not a transaction id, is passed as the first argument.
                    onPluginMessage(janusValue, json)
                }
            }
        }
    }

    protected open fun onPluginMessage(transactionId: String?, jsonObject: JSONObject) {}

    protected open fun onPluginEvent(json: JSONObject?) {}

    companion object

    /**
     * Candidates are dropped until both the session and the handle exist.
     */
    fun sendIceCandidate(sdpMid: String, candidate: String, sdpMLineIndex: Int) {
        val sessionId = sessionId ?: return
        val handleId = handleId ?: return
        val request = TrickleCandidateRequest(candidate, sdpMid, sdpMLineIndex, sessionId, handleId)

        sendRequest(request)
    }
}
