/*
 * Same shape as the sync reply, but its time is named nextSyncUpdateTime, and missing fields
 * default to 0 or empty.
 */
package com.rennedex.works.feature.message.channel.data

data class VisibleChannelListResponse(
    override val code: Int,
    override val message: String,
    val nextSyncUpdateTime: Long = 0L,
    val result: List<MessageChannel> = emptyList(),
    val userNo: Long = 0L
) : MessageServerResponseAware
