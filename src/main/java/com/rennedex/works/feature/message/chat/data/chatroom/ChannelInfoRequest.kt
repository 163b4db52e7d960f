/*
 * Parameters for a channel request; recentMessageCount defaults to 50, while the other fields
 * default to zero, false or empty.
 */
package com.rennedex.works.feature.message.chat.data.chatroom

data class ChannelInfoRequest(
    val channelNo: String = "",
    val messageNo: Long = 0L,
    val readUpdateTime: Long = 0L,
    val recentMessageCount: Int = 50,
    val direction: Int = 0,
    val ack: Boolean = false,
    val afterMsgTime: Long = 0L,
    val includeMembers: Boolean = false
)
