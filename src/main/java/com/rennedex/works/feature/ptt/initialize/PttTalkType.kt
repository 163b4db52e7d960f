package com.rennedex.works.feature.ptt.initialize

/**
 * What is heard in the channel: a member's voice, a text read aloud (TTS), or nothing known.
 */
enum class PttTalkType {
    SPEAK,
    TTS,
    UNKNOWN,
}
