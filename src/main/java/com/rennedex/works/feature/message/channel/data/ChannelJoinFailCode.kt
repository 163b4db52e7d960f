/*
 * Named result codes that a channel join can fail with.
 */
package com.rennedex.works.feature.message.channel.data

object ChannelJoinFailCode {
    const val OVER_MAX_JOINEE = 413

    /** 참여자가 없는 채널. */
    const val NO_JOINEE = 4001
}
