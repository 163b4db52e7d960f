package com.rennedex.works.feature.ptt

import com.rennedex.works.feature.ptt.event.PttAudioPluginEvent

/**
 * Runs for each event of the audio plugin bus (app.ptt2.PttAudioEventBus.subscribe).
 */
fun interface RecordEventHandler {
    suspend fun onEvent(event: PttAudioPluginEvent)
}
