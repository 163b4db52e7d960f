/*
 * Wraps AudioHelper for voice message playback. It passes the state holder as the listener on each
 * prepare and exposes that holder's player state as a StateFlow.
 */
package app.voice

import audio.AudioHelper
import kotlinx.coroutines.flow.StateFlow
import com.rennedex.works.feature.message.utils.ChatMessageUtils
import deviceinfo.AppInfoProvider

class VoicePlayerController(
    private val accountManager: AppInfoProvider,
    private val voicePlayerListener: VoicePlayerStateHolder,
    private val audioHelper: AudioHelper
) {

    val voicePlayerState: StateFlow<VoicePlayerState> = voicePlayerListener.getVoicePlayerState()

    /**
     * Builds headers from the provider's current time in milliseconds and the channel number, then
     * hands them to audioHelper.
     */
    fun sendChannelHeaders(channelNo: String) {
        val currentTimeMs = accountManager.timeMillis
        val headers = ChatMessageUtils.getHeaders(currentTimeMs, channelNo).headers
        audioHelper.applyHeaders(headers)
    }

    fun isVoiceUrl(currentUrl: String): Boolean =
        audioHelper.isVoiceUrl(currentUrl)

    /**
     * Each start prepares with voicePlayerListener before playing, so playback updates reach that
     * holder. startPlaybackAt passes the start time only to prepareAt, and playAt gets just the
     * url.
     */
    fun startPlayback(url: String) {
        audioHelper.prepare(url, voicePlayerListener)
        audioHelper.play(url)
    }
    fun startPlaybackAt(time: Long, url: String) {
        audioHelper.prepareAt(time, url, voicePlayerListener)
        audioHelper.playAt(url)
    }

    /** Lets the player go, when the chat room that plays goes away. */
    fun release() = audioHelper.release()
}
