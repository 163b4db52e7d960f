/*
 * Scroll position as item index and offset, both defaulting to -1.
 */
package com.rennedex.works.feature.message.chat.ui.data

data class MessageRoomScrollState(
    var itemIndex: Int = -1,
    var itemOffset: Int = -1
)
