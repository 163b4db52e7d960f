/*
 * Immutable display state for one message channel, bundling its identity, counts and status flags;
 * changes produce new instances through copy rather than mutation.
 */
package com.rennedex.works.feature.message.channel.ui.data

import timer.DeviceHandler

data class MessageChannelUiState(
    val channelNo: Long,
    val title: String,
    val photoPath: String,
    val messageTime: Long,
    val pin: Boolean,
    val userCount: Int,
    val connectedMemberCount: Int,
    val restrictedTimer: DeviceHandler?,
    val isMyChannel: Boolean,
    val isShowNewBadge: Boolean,
    val isSendFailedMessage: Boolean,
    val isTtsAvailable: Boolean,
    // The channel's push is off (push period -1).
    val isMuted: Boolean = false,
) {
    companion object {
        /**
         * Returns a new state that differs only in isMyChannel and leaves the passed state
         * unchanged.
         */
        fun copyWithMyChannel(state: MessageChannelUiState, isMyChannel: Boolean) = state.copy(isMyChannel = isMyChannel)
    }
}
