package ptt.audiobridge

import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager

/**
 * PeerConnection 종료 작업
 * 1. 오디오 플러그인 중지
 * 2. 녹음 플러그인(PttAudioRecord) 정리
 */
class PttAudioStopJob(private val manager: PttAudioPluginManager) {
    /**
     * Stops the bridge first, then the recorder, which stops and hangs up itself.
     */
    suspend fun run() {
        manager.audioBridgePlugin.stop()
        manager.recordPlugin.destroy()
    }
}
