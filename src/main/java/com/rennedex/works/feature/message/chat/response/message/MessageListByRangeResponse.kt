package com.rennedex.works.feature.message.chat.response.message

import com.rennedex.works.feature.message.channel.data.MessageServerResponseAware
import com.rennedex.works.feature.message.chat.response.member.Member

/**
 * 메세지 범위 조회
 */
data class MessageListByRangeResponse(
    override val code: Int,
    override val message: String,
    val result: List<Message>,
    val writerMemberInfos: List<Member>
) : MessageServerResponseAware
