/*
 * Starts recording, then the audio bridge, and passes their combined success to setTalkingState
 * with State.TALKING.
 */
package com.rennedex.works.feature.ptt.plugin

import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager.State
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun PttAudioPluginManager.startTalking(): Boolean = run {
    // When already talking, returns false and starts nothing.
    if (state.value == State.TALKING) return@run false

    coroutineScope {
        // Each result is awaited at once, so the calls run in sequence, and the bridge starts even
        // if recording fails.
        val startRecordResult = async {
            recordPlugin.startRecord()
        }.await()
        val sendStartTalkingResult = async {
            audioBridgePlugin.startTalking()
        }.await()

        (startRecordResult && sendStartTalkingResult).also { isSuccess ->
            setTalkingState(success = isSuccess, State.TALKING)
        } // 녹음 시작 성공 여부
    }
}
