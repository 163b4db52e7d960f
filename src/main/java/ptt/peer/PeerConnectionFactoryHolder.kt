/*
 * Sets up the shared WebRTC pieces for push-to-talk peers: an ICE configuration with one public
 * STUN server and unified-plan SDP, and a peer connection factory built lazily on first read. The
 * factory initializes the library with the given context, then attaches a voice-tuned audio device
 * module that captures from the audio source passed in.
 */
package ptt.peer

import android.content.Context
import android.media.AudioAttributes
import navercloud.webrtc.PeerConnection
import navercloud.webrtc.PeerConnectionFactory
import navercloud.webrtc.audio.JavaAudioDeviceModule

class PeerConnectionFactoryHolder(private val context: Context, val audioSource: Int) {

    val rtcConfig = PeerConnection.RTCConfiguration(
        mutableListOf(
            PeerConnection.IceServer
                .builder("stun:stun.l.google.com:19302")
                .createIceServer()
        )
    ).apply {
        sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
    }


    /**
     * Because lazy uses synchronized initialization by default, library initialization and the
     * factory build run once per holder, on whichever thread first reads factory, and initialize
     * always runs before builder.
     */
    val factory: PeerConnectionFactory by lazy {
        val options = PeerConnectionFactory.InitializationOptions
            .builder(context)
            .createInitializationOptions()

        PeerConnectionFactory.initialize(options)

        PeerConnectionFactory.builder()
            .setOptions(
                PeerConnectionFactory.Options().apply {
                    disableNetworkMonitor = true
                }
            )
            .setAudioDeviceModule(
                JavaAudioDeviceModule.builder(context)
                    .setAudioSource(audioSource)
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
                    )
                    .setEnableVolumeLogger(true)
                    .setSampleRate(16000)
                    .setUseLowLatency(true)
                    .createAudioDeviceModule()
                    .apply {
                        // The microphone and speaker are both unmuted on the module before the
                        // factory takes it.
                        setMicrophoneMute(false)
                        setSpeakerMute(false)
                    }
            )
            .createPeerConnectionFactory()
    }
}
