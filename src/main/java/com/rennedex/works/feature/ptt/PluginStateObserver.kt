/*
 * Runs the PTT engine's talking or waiting handler each time the plugin state changes.
 */
package com.rennedex.works.feature.ptt

import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun PttEngine.observePluginStateEvent() {
    // Back-to-back equal states are dropped, and collectLatest cancels a handler still suspended
    // when a newer state arrives; other states are ignored.
    pluginEventReceiver().distinctUntilChanged { old: PttAudioPluginManager.State, new: PttAudioPluginManager.State -> old == new }.collectLatest {
        when (it) {
            PttAudioPluginManager.State.TALKING -> onTalkingState()
            PttAudioPluginManager.State.WAITING -> onWaitingState()
            else -> {}
        }
    }
}
