// Stand-in for the WebRTC SDK's peer connection (navercloud.webrtc is the maker's own build of WebRTC,
// which no registry serves). It carries no media: it writes an SDP offer from its tracks, takes the
// answer that the media server sends back, hands out one host ICE candidate for its offer and then
// reports the connection as up, so that the app's own signaling (Janus) runs for real.
package navercloud.webrtc

import java.util.UUID
import kotlin.random.Random

class PeerConnection internal constructor(
    val configuration: RTCConfiguration,
    private val observer: Observer,
) {
    enum class IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }
    enum class PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }
    enum class IceGatheringState { NEW, GATHERING, COMPLETE }
    enum class SignalingState { STABLE, HAVE_LOCAL_OFFER, CLOSED }
    enum class SdpSemantics { PLAN_B, UNIFIED_PLAN }

    class IceServer private constructor(val urls: List<String>) {
        class Builder internal constructor(private val urls: List<String>) {
            fun createIceServer() = IceServer(urls)
        }

        companion object {
            @JvmStatic
            fun builder(url: String) = Builder(listOf(url))
        }
    }

    class RTCConfiguration(val iceServers: List<IceServer>) {
        @JvmField
        var sdpSemantics = SdpSemantics.PLAN_B
    }

    interface Observer {
        fun onSignalingChange(state: SignalingState?)
        fun onIceConnectionChange(state: IceConnectionState?)
        fun onIceConnectionReceivingChange(receiving: Boolean)
        fun onIceGatheringChange(state: IceGatheringState?)
        fun onIceCandidate(candidate: IceCandidate?)
        fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?)
        fun onAddStream(stream: MediaStream?)
        fun onRemoveStream(stream: MediaStream?)
        fun onDataChannel(channel: DataChannel?)
        fun onRenegotiationNeeded()
        fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?)
        fun onRemoveTrack(receiver: RtpReceiver?)
        fun onTrack(transceiver: RtpTransceiver?)
    }

    private val sessionId = Random.nextLong(1, Long.MAX_VALUE)
    private val iceUfrag = UUID.randomUUID().toString().take(8)
    private val senderList = mutableListOf<RtpSender>()
    private var state = PeerConnectionState.NEW

    var localDescription: SessionDescription? = null
        private set
    var remoteDescription: SessionDescription? = null
        private set
    val remoteCandidates = mutableListOf<IceCandidate>()

    val senders: List<RtpSender>
        get() = senderList.toList()

    fun connectionState(): PeerConnectionState = state

    fun addTrack(track: MediaStreamTrack?): RtpSender? {
        if (track == null || state == PeerConnectionState.CLOSED) return null
        return RtpSender(track).also { senderList += it }
    }

    fun removeTrack(sender: RtpSender): Boolean = senderList.remove(sender)

    /** One audio section: sending while an audio track is added, else receiving if the constraints ask to. */
    fun createOffer(sdpObserver: SdpObserver, constraints: MediaConstraints) {
        if (state == PeerConnectionState.CLOSED) return sdpObserver.onCreateFailure("PeerConnection is closed")
        val receive = constraints.mandatory.any { it.key == "OfferToReceiveAudio" && it.value == "true" }
        val send = senderList.any { it.track is AudioTrack }
        if (!send && !receive) return sdpObserver.onCreateFailure("Nothing to offer")
        val direction = when {
            send && receive -> "sendrecv"
            send -> "sendonly"
            else -> "recvonly"
        }
        val sdp = listOf(
            "v=0", "o=- $sessionId 2 IN IP4 127.0.0.1", "s=-", "t=0 0", "a=group:BUNDLE 0",
            "m=audio 9 UDP/TLS/RTP/SAVPF 111", "c=IN IP4 0.0.0.0", "a=ice-ufrag:$iceUfrag",
            "a=ice-pwd:${UUID.randomUUID().toString().replace("-", "")}", "a=mid:0", "a=$direction",
            "a=rtpmap:111 opus/48000/2",
        ).joinToString("\r\n", postfix = "\r\n")
        // Unlike WebRTC, which delivers the offer later on its signaling thread, this stub calls
        // onCreateSuccess before createOffer returns, and the offer holds only one Opus audio
        // section.
        sdpObserver.onCreateSuccess(SessionDescription(SessionDescription.Type.OFFER, sdp))
    }

    /** Takes the offer, then gathers this stand-in's one host candidate. */
    fun setLocalDescription(sdpObserver: SdpObserver, description: SessionDescription) {
        if (state == PeerConnectionState.CLOSED) return sdpObserver.onSetFailure("PeerConnection is closed")
        if (description.type != SessionDescription.Type.OFFER || !description.description.contains("m=audio")) {
            return sdpObserver.onSetFailure("Local description is not an audio offer")
        }
        localDescription = description
        sdpObserver.onSetSuccess()
        observer.onSignalingChange(SignalingState.HAVE_LOCAL_OFFER)
        observer.onIceGatheringChange(IceGatheringState.GATHERING)
        // Real WebRTC gathers candidates from the network interfaces after the local description
        // is set and reports them asynchronously; this stub emits one loopback host candidate on a
        // random port within this call.
        observer.onIceCandidate(
            IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 ${Random.nextInt(49152, 65535)} typ host"),
        )
        observer.onIceGatheringChange(IceGatheringState.COMPLETE)
    }

    /** Takes the server's answer to the offer; the connection is then up and the room's audio arrives as a track. */
    fun setRemoteDescription(sdpObserver: SdpObserver, description: SessionDescription) {
        if (state == PeerConnectionState.CLOSED) return sdpObserver.onSetFailure("PeerConnection is closed")
        if (localDescription == null || description.type != SessionDescription.Type.ANSWER) {
            return sdpObserver.onSetFailure("Called in wrong state: no offer to answer")
        }
        if (!description.description.contains("m=audio")) {
            return sdpObserver.onSetFailure("Answer has no audio section")
        }
        remoteDescription = description
        sdpObserver.onSetSuccess()
        observer.onSignalingChange(SignalingState.STABLE)
        // Real WebRTC reports CONNECTED only after ICE checks and DTLS succeed. This stub marks
        // the connection up as soon as the answer is set, without needing any remote candidate.
        state = PeerConnectionState.CONNECTED
        observer.onIceConnectionChange(IceConnectionState.CHECKING)
        observer.onIceConnectionChange(IceConnectionState.CONNECTED)
        if (Regex("a=(sendrecv|sendonly)").containsMatchIn(description.description)) {
            val track = AudioTrack("remote-audio", null)
            observer.onAddTrack(RtpReceiver(track), arrayOf(MediaStream("remote", mutableListOf(track))))
        }
    }

    fun addIceCandidate(candidate: IceCandidate, addIceObserver: AddIceObserver) {
        if (remoteDescription == null) return addIceObserver.onAddFailure("The remote description was null")
        remoteCandidates += candidate
        addIceObserver.onAddSuccess()
    }

    fun getStats(callback: RTCStatsCollectorCallback) {
        // WebRTC's report maps stats ids to RTCStats objects; this stub's map holds only the
        // connection state name and the count of enabled senders.
        callback.onStatsDelivered(
            RTCStatsReport(
                System.nanoTime() / 1000.0,
                mapOf("state" to state.name, "senders" to senderList.count { it.track?.enabled() == true }),
            ),
        )
    }

    fun close() {
        if (state == PeerConnectionState.CLOSED) return
        state = PeerConnectionState.CLOSED
        observer.onIceConnectionChange(IceConnectionState.CLOSED)
        observer.onSignalingChange(SignalingState.CLOSED)
    }
}
