/*
 * Carries a channel's member list and nextMemberUpdateTime alongside the server's result code and
 * message.
 */
package com.rennedex.works.feature.message.chat.response.member

import com.rennedex.works.feature.message.channel.data.MessageServerResponseAware

/**
 * code and message override MessageServerResponseAware; the other two fields belong only to this
 * response.
 */
data class ChannelMembersResponse(
    override val code: Int,
    override val message: String,
    val members: List<Member>,
    val nextMemberUpdateTime: Long
) : MessageServerResponseAware
