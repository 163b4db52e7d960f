package com.rennedex.works.feature.ptt

import com.rennedex.works.feature.ptt.event.PttAudioPluginEvent
import com.rennedex.works.feature.ptt.event.PttEngineKickOutEvent
import app.ptt2.PttAudioEventBus
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Subscribes the PTT engine to the audio event bus and turns audio plugin events into engine
 * actions. A finished recording goes to onRecordDone, a hang-up or timeout kicks the engine out
 * with the matching reason, and any other event is ignored.
 */
suspend fun PttEngine.observeRecordEvent() {
    // The bus is Java: its subscribe takes the caller's continuation as its last argument.
    suspendCoroutineUninterceptedOrReturn<Unit> { frame ->
        PttAudioEventBus.subscribe({ event ->
            when (event) {
                PttAudioPluginEvent.RECORD_DONE -> onRecordDone()
                // HANG_UP and TIME_OUT each map to the kick-out reason of the same name.
                PttAudioPluginEvent.HANG_UP -> kickOut(PttEngineKickOutEvent.HANG_UP)
                PttAudioPluginEvent.TIME_OUT -> kickOut(PttEngineKickOutEvent.TIME_OUT)
                else -> {}
            }
        }, frame)
    }
}
