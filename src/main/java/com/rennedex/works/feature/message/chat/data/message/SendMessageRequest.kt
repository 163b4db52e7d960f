/*
 * Bundles channel number, msgTid, content and integer type for one outgoing message.
 */
package com.rennedex.works.feature.message.chat.data.message

data class SendMessageRequest(
    val channelNo: Long,
    val msgTid: Long,
    val content: String,
    val type: Int
)
