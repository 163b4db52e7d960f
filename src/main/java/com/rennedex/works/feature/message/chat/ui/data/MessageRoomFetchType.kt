package com.rennedex.works.feature.message.chat.ui.data

/**
 * Which end of the chat room's loaded messages to extend: the older ones above (PREV) or the newer
 * ones below (NEXT).
 */
enum class MessageRoomFetchType {
    PREV_MESSAGES,
    NEXT_MESSAGES,
}
