package com.rennedex.works.feature.ptt

import Zd.g_2
import Zd.o_2
import com.rennedex.works.feature.ptt.plugin.PttAudioPluginManager

suspend fun PttEngine.observePluginStateEvent() {
    // The lambda treats two states as equal when old == new.
    g_2.d(o_2.a({ old: PttAudioPluginManager.State, new: PttAudioPluginManager.State -> old == new }, pluginEventReceiver())) {
        // Only TALKING and WAITING have handlers; any other state is ignored.
        when (it) {
            PttAudioPluginManager.State.TALKING -> onTalkingState()
            PttAudioPluginManager.State.WAITING -> onWaitingState()
            else -> {}
        }
    }
}
