/*
 * Models a channel-info reply: the code and message that MessageServerResponseAware requires, plus
 * the channel, its recent messages and read-tracking numbers. largestReadMsgNo and botCount are 0
 * when not supplied.
 */
package com.rennedex.works.feature.message.chat.response.chatroom

import com.rennedex.works.feature.message.channel.data.MessageServerResponseAware
import com.rennedex.works.feature.message.chat.response.member.Member
import com.rennedex.works.feature.message.chat.response.message.Message

data class ChannelInfoResponse(
    override val code: Int,
    override val message: String,
    val recentMessage: RecentMessage,
    val channelInfo: Channel,
    val nextReadUpdateTime: Long,
    val updatedMsgNoList: List<Long>,
    val largestReadMsgNo: Long = 0,
    val botCount: Long = 0
) : MessageServerResponseAware {
    /**
     * Holds the user's unread count and first and last message numbers, together with the message
     * list and the member entries for the messages' writers.
     */
    data class RecentMessage(
        val userUnreadCount: Int,
        val userFirstMessageNo: Long,
        val userLastMessageNo: Long,
        val messageList: List<Message>,
        val writerMemberInfos: List<Member>
    )
}
