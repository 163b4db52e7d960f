/*
 * Holds one chat channel as the server describes it and converts it into the ChatChannel model;
 * only channel number, title, counts, first and last message numbers, members and channel extras
 * carry over.
 */
package com.rennedex.works.feature.message.chat.response.chatroom

import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannel
import com.rennedex.works.feature.message.chat.response.member.Member
import app.chat.fileinfo.ChannelExtrasParser

data class Channel(
    val channelNo: Long,
    val channelType: Int,
    val title: String?,
    val userCount: Int,
    val periodMin: Int,
    val updateTime: Long,
    val unreadCount: Int,
    val firstMessageNo: Long,
    val latestMessageNo: Long,
    val lastMessageNo: Long,
    val userFirstMsgNo: Long,
    val userLastMsgNo: Long,
    val visible: Boolean,
    val messageTime: Long,
    val messageNo: Long,
    val userNo: String?,
    val content: String?,
    val messageTypeCode: String?,
    val silentMode: Int,
    val extras: String?,
    val photoPath: String?,
    val channelExtras: String?,
    val userList: List<Member>?,
    val updatedMsgNoList: List<Long>?,
    val messageStatusType: String?,
    val showGreeting: Boolean,
    val flag: Int,
) {
    /**
     * The numeric channelNo becomes a string, a null title becomes an empty name, and a null
     * userList stays null while each member is mapped by Member::toChatUser. The raw channelExtras
     * string is left to ChannelExtrasParser. For example, channelNo 42 with a null title gives
     * channelNo "42" and name "".
     */
    fun toChatChannel(): ChatChannel =
        ChatChannel(
            channelNo = channelNo.toString(),
            name = title ?: "",
            userCount = userCount,
            lastMessageNo = lastMessageNo,
            firstMessageNo = firstMessageNo,
            userList = userList?.map(Member::toChatUser),
            channelExtras = ChannelExtrasParser.parseExtras(channelExtras)
        )
}
