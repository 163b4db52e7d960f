/*
 * Enumerates kinds of message-list updates, each carrying an integer code; no constant uses 1.
 */
package com.rennedex.works.feature.message.chat.data.message

enum class MessageListUpdateType(val type: Int) {
    UNKNOWN(0),
    CHANNEL_FETCHED(2),
    PREV_MESSAGE_ARRIVED(3),
    NEXT_MESSAGE_ARRIVED(4),
    MQTT_MESSAGE_ARRIVED(5),
    SEND_MESSAGE(6),
    MISSING_SET_ARRIVED(7)
}
