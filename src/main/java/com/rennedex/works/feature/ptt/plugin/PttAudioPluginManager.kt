package com.rennedex.works.feature.ptt.plugin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ptt.audiobridge.PttAudioBridge
import ptt.audiobridge.PttAudioRecord
import ptt.audiobridge.PttAudioStopJob
import ptt.audiobridge.PttStartJob

/**
 * The two Janus plugins of a PTT session, the AudioBridge room and the recorder of each talk, and
 * whether the user is talking (startTalking, stopTalking).
 */
class PttAudioPluginManager(
    val audioBridgePlugin: PttAudioBridge,
    val recordPlugin: PttAudioRecord,
) {
    enum class State {
        WAITING,
        TALKING,
    }

    private val _state = MutableStateFlow(State.WAITING)
    val state: StateFlow<State> = _state.asStateFlow()

    /** A failed start or stop leaves the state as it was. */
    fun setTalkingState(success: Boolean, state: State) {
        if (success) {
            _state.value = state
        }
    }

    suspend fun start(scope: CoroutineScope): Boolean = PttStartJob(this).run(scope)

    suspend fun stop() {
        PttAudioStopJob(this).run()
        _state.value = State.WAITING
    }
}
