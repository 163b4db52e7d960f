/*
 * Names a channel and the from and to message numbers of a range.
 */
package com.rennedex.works.feature.message.chat.data.message

data class MessageListByRangeRequest(
    val channelNo: Long,
    val fromMessageNo: Long,
    val toMessageNo: Long,
)
