/*
 * Stops recording, then the audio bridge, and passes their combined success to setTalkingState
 * with State.WAITING; no current-state check runs first.
 */
package com.rennedex.works.feature.ptt.plugin

import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager.State
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun PttAudioPluginManager.stopTalking(): Boolean = run {
    coroutineScope {
        // Awaited in turn, so the bridge stop runs even if stopping recording fails.
        val stopRecordResult = async { recordPlugin.stopRecord() }.await()
        val sendStopTalkingResult = async { audioBridgePlugin.stopTalking() }.await()

        (stopRecordResult && sendStopTalkingResult).also { isSuccess ->
            setTalkingState(success = isSuccess, State.WAITING)
        } // 녹음 종료 성공 여부
    }
}
