package com.rennedex.works.feature.message.chat.ui.data

/**
 * The actions of a message's long-tap menu.
 */
enum class MessageMenuType {
    COPY,
}
