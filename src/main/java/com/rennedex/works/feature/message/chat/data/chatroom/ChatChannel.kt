/*
 * Describes one chat channel with its message-number bounds, members and optional extras; only
 * userList is a var, so members can be replaced after construction.
 */
package com.rennedex.works.feature.message.chat.data.chatroom

import com.rennedex.works.feature.message.chat.data.member.ChatUser

data class ChatChannel(
    val channelNo: String = "",
    val name: String = "",
    val userCount: Int = 0,
    val lastMessageNo: Long = 0L,
    val firstMessageNo: Long = 0L,
    var userList: List<ChatUser>? = null,
    val channelExtras: ChannelExtras? = null
)
