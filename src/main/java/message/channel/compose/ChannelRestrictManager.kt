package message.channel.compose

import app.chat.restrict.ChatRoomRestrictManager
import com.rennedex.works.feature.message.channel.data.MessageChannelInfo
import policy.RestrictPolicy
import timer.DeviceHandler

/**
 * The channel list's restriction timers: one restriction manager per listed channel, kept up to
 * date with the channel's extras and the domain's policy.
 */
class ChannelRestrictManager {
    private val timers = mutableMapOf<Long, ChatRoomRestrictManager>()

    fun applyRestrictions(channels: List<MessageChannelInfo>, policy: RestrictPolicy) = synchronized(timers) {
        channels.forEach { channel ->
            val extras = channel.channelExtras ?: return@forEach
            timers.getOrPut(channel.channelNo) { ChatRoomRestrictManager() }.updateRestrictState(extras, policy)
        }
    }

    fun getRestrictedTimer(channelNo: Long): DeviceHandler? = synchronized(timers) { timers[channelNo] }
}
