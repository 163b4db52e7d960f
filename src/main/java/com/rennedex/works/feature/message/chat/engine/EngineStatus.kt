package com.rennedex.works.feature.message.chat.engine

/**
 * Where the chat engine's controller stands: NONE until it has entered a channel, ENTER after.
 */
enum class EngineStatus {
    NONE,
    ENTER,
}
