// Stand-in for the WebRTC SDK's audio device module (navercloud.webrtc, not served by any registry): the
// microphone and speaker are devices, so this only keeps the settings that the app gives and whether
// each side is muted.
package navercloud.webrtc.audio

import android.content.Context
import android.media.AudioAttributes

class JavaAudioDeviceModule private constructor(
    val context: Context,
    val audioSource: Int,
    val audioAttributes: AudioAttributes?,
    val sampleRate: Int,
) {
    var isMicrophoneMuted = false
        private set
    var isSpeakerMuted = false
        private set

    fun setMicrophoneMute(mute: Boolean) {
        isMicrophoneMuted = mute
    }

    fun setSpeakerMute(mute: Boolean) {
        isSpeakerMuted = mute
    }

    class Builder internal constructor(private val context: Context) {
        private var audioSource = 7 // MediaRecorder.AudioSource.VOICE_COMMUNICATION, the SDK's default
        private var audioAttributes: AudioAttributes? = null
        private var sampleRate = 48000

        fun setAudioSource(source: Int) = apply { audioSource = source }

        fun setAudioAttributes(attributes: AudioAttributes) = apply { audioAttributes = attributes }

        fun setEnableVolumeLogger(enable: Boolean) = this

        fun setSampleRate(rate: Int) = apply { sampleRate = rate }

        fun setUseLowLatency(useLowLatency: Boolean) = this

        fun createAudioDeviceModule() = JavaAudioDeviceModule(context, audioSource, audioAttributes, sampleRate)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}
