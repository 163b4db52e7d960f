/*
 * Bundles chat member query parameters, defaulting to no target users and 500 per page.
 */
package com.rennedex.works.feature.message.chat.data.member

data class ChatMemberRequest(
    val channelNo: String = "",
    val targetUserNos: List<Long> = emptyList(),
    val memberUpdateTime: Long = 0,
    val pagingCount: Int = 500,
)
