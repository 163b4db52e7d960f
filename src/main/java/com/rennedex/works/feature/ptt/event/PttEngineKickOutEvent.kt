package com.rennedex.works.feature.ptt.event

/**
 * Why the engine was put out of its channel: the media server hung up the session, or the session
 * timed out.
 */
enum class PttEngineKickOutEvent {
    HANG_UP,
    TIME_OUT,
}
