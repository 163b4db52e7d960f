/*
 * Swaps one channel into a collection update: apply returns newChannel when channelNo matches and
 * the given channel otherwise, so applied to every element it replaces only matching entries.
 */
package com.rennedex.works.feature.message.channel.api

import com.rennedex.works.feature.message.channel.data.MessageChannelInfo
import java.util.function.UnaryOperator

class ChannelReplaceOperator(
    private val newChannel: MessageChannelInfo,
) : UnaryOperator<MessageChannelInfo> {

    override fun apply(t: MessageChannelInfo): MessageChannelInfo {
        return if (t.channelNo == newChannel.channelNo) newChannel else t
    }
}
