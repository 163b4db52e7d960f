/*
 * Wraps one WebRTC peer connection as its observer and exposes suspend calls for offer creation,
 * local and remote descriptions, and ICE candidates. Remote candidates that arrive before a remote
 * description exists are queued under a mutex and replayed once setRemoteDescription finishes.
 * Locally gathered candidates go to the optional callback for signaling. While ICE is connected, a
 * coroutine requests stats every ten seconds, and closing, failing or disconnecting cancels it.
 */
package ptt.peer

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import navercloud.webrtc.DataChannel
import navercloud.webrtc.IceCandidate
import navercloud.webrtc.MediaConstraints
import navercloud.webrtc.MediaStream
import navercloud.webrtc.PeerConnection
import navercloud.webrtc.RTCStatsReport
import navercloud.webrtc.RtpReceiver
import navercloud.webrtc.RtpTransceiver
import navercloud.webrtc.SessionDescription

class PttPeerConnection(
    private val coroutineScope: CoroutineScope,
    private val mediaConstraints: MediaConstraints,
    private val onIceCandidateRequest: ((IceCandidate) -> Unit)?
) : PeerConnection.Observer {

    /**
     * This must be assigned before any method here uses it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connection: PeerConnection

    private var statsJob: Job? = null
    /**
     * The mutex covers both the remote-description check and the pending list, so a candidate
     * cannot be queued after the replay in setRemoteDescription has drained the list.
     */
    private val pendingIceMutex = Mutex()
    private val pendingIceCandidates: MutableList<IceCandidate> = ArrayList()

    val statsFlow = MutableStateFlow<RTCStatsReport?>(null)

    /**
     * A failure result here does not always mean the candidate was lost: a queued candidate is
     * still applied later when setRemoteDescription replays the queue.
     */
    suspend fun addIceCandidate(candidate: IceCandidate): Result<Unit> {
        return pendingIceMutex.withLock {
            if (connection.remoteDescription != null) {
                connection.addRtcIceCandidate(candidate)
            } else {
                pendingIceCandidates.add(candidate)
                Result.failure(RuntimeException("RemoteDescription is not set"))
            }
        }
    }

    /**
     * Every offer uses the constructor's mediaConstraints, and the continuation goes to
     * DeviceHandler, which must resume it before this call can return.
     */
    suspend fun createOffer(): Result<SessionDescription> = suspendCoroutine {
        val observer = DeviceHandler(it)
        connection.createOffer(observer, mediaConstraints)
    }

    // Upper-cases the codec names in the SDP text
    private fun modifySdp(sdp: String): String {
        var newSdp = sdp
        // Only exact lower-case matches change, wherever they appear in the text, so "a=rtpmap:96
        // vp8/90000" becomes "a=rtpmap:96 VP8/90000" while "Vp8" stays as it is.
        newSdp = newSdp.replace("vp9","VP9")
        newSdp = newSdp.replace("vp8","VP8")
        newSdp = newSdp.replace("h264","H264")
        return newSdp
    }

    suspend fun setLocalDescription(description: SessionDescription): Result<Unit> {
        val type = description.type
        val modifiedSdp = modifySdp(description.description)
        val modifiedSessionDescription = SessionDescription(type, modifiedSdp)
        return suspendCoroutine { continuation ->
            // The observer resumes a plain success or failure, which the caller gets as a Result.
            val observer = SessionDescriptionObserver(Continuation(continuation.context) { continuation.resume(it) })
            connection.setLocalDescription(observer, modifiedSessionDescription)
        }
    }

    suspend fun setRemoteDescription(description: SessionDescription): Result<Unit> {
        val type = description.type
        val modifiedSdp = modifySdp(description.description)
        val modifiedSessionDescription = SessionDescription(type, modifiedSdp)
        val result = suspendCoroutine<Result<Unit>> { continuation ->
            // The observer resumes a plain success or failure, which the caller gets as a Result.
            val observer = SessionDescriptionObserver(Continuation(continuation.context) { continuation.resume(it) })
            connection.setRemoteDescription(observer, modifiedSessionDescription)
        }
        // The replay runs whether or not setting the description succeeded, and each queued add's
        // result is ignored. The returned value reflects only the description call.
        pendingIceMutex.withLock {
            pendingIceCandidates.forEach {
                connection.addRtcIceCandidate(it)
            }
            pendingIceCandidates.clear()
        }
        return result
    }

    override fun onAddStream(stream: MediaStream?) {
        // Not Used
    }

    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
        // Every audio track of every stream tied to the new receiver is enabled, and null stream
        // arrays or track lists are skipped.
        streams?.forEach {
            it.audioTracks?.forEach { audioTrack ->
                audioTrack.setEnabled(true)
            }
        }
    }

    override fun onDataChannel(channel: DataChannel?) {
        // Not Used
    }

    override fun onIceCandidate(candidate: IceCandidate?) {
        // Null candidates are dropped, and the rest go to the callback, or nowhere if no callback
        // was given.
        candidate ?: return
        onIceCandidateRequest?.invoke(candidate)
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
        // Not Used
    }

    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState?) {
        // NEW, CHECKING, COMPLETED and null fall to the empty branch, so a loop started on
        // CONNECTED keeps running through COMPLETED.
        when(state) {
            PeerConnection.IceConnectionState.CLOSED,
            PeerConnection.IceConnectionState.FAILED,
            PeerConnection.IceConnectionState.DISCONNECTED -> {
                statsJob?.cancel()
            }
            PeerConnection.IceConnectionState.CONNECTED -> {
                statsJob?.cancel()
                // The loop lives in the constructor's scope, so cancelling that scope also stops
                // it. The first stats request comes ten seconds after connecting, then one every
                // ten seconds.
                statsJob = coroutineScope.launch {
                    while (isActive) {
                        delay(10000L)
                        connection.getStats(RtcStatsCallback(this@PttPeerConnection))
                    }
                }
            }
            else -> {}
        }
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        // Not Used
    }

    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState?) {
        // Not Used
    }

    override fun onRemoveStream(stream: MediaStream?) {
        // Not Used
    }

    override fun onRemoveTrack(receiver: RtpReceiver?) {
        // Not Used
    }

    override fun onRenegotiationNeeded() {
        // Not Used
    }

    override fun onSignalingChange(state: PeerConnection.SignalingState?) {
        // Not Used
    }

    override fun onTrack(transceiver: RtpTransceiver?) {
        // Not Used
    }
}
