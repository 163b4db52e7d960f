/*
 * Holds one channel's summary plus its latest message fields, and turns them into the state a
 * channel list item shows. Nullable text fields and optional extras are resolved to defaults only
 * during that conversion.
 */
package com.rennedex.works.feature.message.channel.data

import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState
import com.rennedex.works.feature.message.chat.data.chatroom.ChannelExtras
import com.rennedex.works.feature.message.chat.data.message.ChatMessage
import timer.DeviceHandler

data class MessageChannelInfo(
    val channelNo: Long,
    val title: String?,
    val userCount: Int,
    val unreadCount: Int,
    val messageTime: Long,

    val messageNo: Long,
    val userNo: String?,
    val content: String?,
    val photoPath: String?,
    val channelExtras: ChannelExtras?,
    val pin: Boolean,
    val visible: Boolean,
    val localMessages: List<ChatMessage> = emptyList(),
    // 채널 푸시기간 (0:계속, -1:받지않기, 양의 정수: 분)
    val periodMin: Int = 0,
) {

    /**
     * Null title and photo path become empty strings, and connected members fall back to 0 without
     * channel extras. The new badge needs unreadCount above 0, and any local message marks a
     * failed send. Only periodMin -1 counts as muted, so minute periods do not. A null myChannelNo
     * never equals channelNo.
     */
    fun toUiState(myChannelNo: Long? = null, restrictedTimer: DeviceHandler? = null, isTtsAvailable: Boolean = false): MessageChannelUiState {
        return MessageChannelUiState(
            channelNo = channelNo,
            title = title.orEmpty(),
            photoPath = photoPath.orEmpty(),
            messageTime = messageTime,
            pin = pin,
            userCount = userCount,
            connectedMemberCount = channelExtras?.groupCallMemberCount ?: 0,
            restrictedTimer = restrictedTimer,
            isMyChannel = myChannelNo == channelNo,
            isShowNewBadge = unreadCount > 0,
            isSendFailedMessage = localMessages.isNotEmpty(),
            isTtsAvailable = isTtsAvailable,
            isMuted = periodMin == -1,
        )
    }
}
