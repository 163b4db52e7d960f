package com.rennedex.works.feature.ptt.event

/**
 * What the Janus plugins report on the audio event bus: a finished recording (recordplay "done"),
 * and the media server hanging up or timing out the session.
 */
enum class PttAudioPluginEvent {
    RECORD_DONE,
    HANG_UP,
    TIME_OUT,
}
