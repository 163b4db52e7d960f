/*
 * Pairs a channel number with the number of the message to acknowledge.
 */
package com.rennedex.works.feature.message.chat.data.message

data class MessageAckRequest(
    val channelNo: Long,
    val messageNo: Long,
)
