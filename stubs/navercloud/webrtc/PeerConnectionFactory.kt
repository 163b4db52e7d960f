// Stand-in for the rest of the WebRTC SDK that the app calls (navercloud.webrtc, the maker's own build
// of WebRTC, which no registry serves): the factory, tracks and streams, constraints, session
// descriptions, ICE candidates, observers and stats. No audio is captured or played: tracks only keep
// whether they are enabled. SurfaceTextureHelper is the renderer part and renders nothing.
package navercloud.webrtc

import android.content.Context
import navercloud.webrtc.audio.JavaAudioDeviceModule

class PeerConnectionFactory private constructor(
    val options: Options?,
    val audioDeviceModule: JavaAudioDeviceModule?,
) {
    class InitializationOptions private constructor(val applicationContext: Context) {
        class Builder internal constructor(private val context: Context) {
            fun createInitializationOptions() = InitializationOptions(context.applicationContext ?: context)
        }

        companion object {
            @JvmStatic
            fun builder(context: Context) = Builder(context)
        }
    }

    class Options {
        @JvmField
        var disableNetworkMonitor = false
    }

    class Builder internal constructor() {
        private var options: Options? = null
        private var audioDeviceModule: JavaAudioDeviceModule? = null

        fun setOptions(options: Options) = apply { this.options = options }

        fun setAudioDeviceModule(module: JavaAudioDeviceModule) = apply { audioDeviceModule = module }

        /** As in the SDK, initialize() must have run first. */
        fun createPeerConnectionFactory(): PeerConnectionFactory {
            checkNotNull(initialized) { "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory." }
            return PeerConnectionFactory(options, audioDeviceModule)
        }
    }

    fun createAudioSource(constraints: MediaConstraints) = AudioSource(constraints)

    fun createAudioTrack(id: String, source: AudioSource?) = AudioTrack(id, source)

    fun createPeerConnection(configuration: PeerConnection.RTCConfiguration, observer: PeerConnection.Observer): PeerConnection? =
        PeerConnection(configuration, observer)

    companion object {
        @Volatile
        private var initialized: InitializationOptions? = null

        @JvmStatic
        fun initialize(options: InitializationOptions) {
            initialized = options
        }

        @JvmStatic
        fun builder() = Builder()
    }
}

class MediaConstraints {
    class KeyValuePair(val key: String, val value: String)

    @JvmField
    val mandatory = mutableListOf<KeyValuePair>()

    @JvmField
    val optional = mutableListOf<KeyValuePair>()
}

class AudioSource(val constraints: MediaConstraints) {
    // The stand-in holds no native source, so there is nothing to release.
    fun dispose() = Unit
}

open class MediaStreamTrack(val id: String) {
    private var enabled = true
    private var disposed = false

    fun enabled() = enabled

    fun setEnabled(enable: Boolean): Boolean {
        check(!disposed) { "MediaStreamTrack has been disposed." }
        enabled = enable
        return true
    }

    fun dispose() {
        disposed = true
    }
}

class AudioTrack(id: String, val source: AudioSource?) : MediaStreamTrack(id)

class MediaStream(val id: String, @JvmField val audioTracks: MutableList<AudioTrack>)

class RtpSender(val track: MediaStreamTrack?)

class RtpReceiver(val track: MediaStreamTrack?)

class RtpTransceiver

class DataChannel

class SessionDescription(@JvmField val type: Type, @JvmField val description: String) {
    enum class Type {
        OFFER, PRANSWER, ANSWER, ROLLBACK;

        fun canonicalForm(): String = name.lowercase()
    }
}

class IceCandidate(@JvmField val sdpMid: String, @JvmField val sdpMLineIndex: Int, @JvmField val sdp: String)

interface SdpObserver {
    fun onCreateSuccess(description: SessionDescription?)
    fun onSetSuccess()
    fun onCreateFailure(error: String?)
    fun onSetFailure(error: String?)
}

interface AddIceObserver {
    fun onAddSuccess()
    fun onAddFailure(error: String?)
}

class RTCStatsReport(val timestampUs: Double, val statsMap: Map<String, Any>)

fun interface RTCStatsCollectorCallback {
    fun onStatsDelivered(report: RTCStatsReport?)
}

/** The renderer part: nothing is drawn; the helper only keeps whether it was released. */
class SurfaceTextureHelper {
    var isReleased = false
        private set

    companion object {
        /** Releases the helper (the SDK posts this when the helper is disposed). */
        @JvmStatic
        fun g(helper: SurfaceTextureHelper) {
            helper.isReleased = true
        }
    }
}
