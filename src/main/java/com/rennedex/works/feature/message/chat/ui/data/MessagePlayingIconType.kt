package com.rennedex.works.feature.message.chat.ui.data

/**
 * The icon of a voice message's player: play, pause, or a spinner while it buffers.
 */
enum class MessagePlayingIconType {
    PLAY,
    PAUSE,
    BUFFER,
}
