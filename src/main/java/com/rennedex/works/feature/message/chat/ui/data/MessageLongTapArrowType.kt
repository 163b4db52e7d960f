package com.rennedex.works.feature.message.chat.ui.data

/**
 * Which side of the long-tap menu its arrow sits on, pointing at the message.
 */
enum class MessageLongTapArrowType {
    UPPER,
    LOWER,
}
