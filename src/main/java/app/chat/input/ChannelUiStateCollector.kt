/*
 * Wraps each ChatChannel received from upstream in a ChannelUiState and emits it downstream,
 * keeping order and count unchanged.
 */
package app.chat.input

import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannel
import com.rennedex.works.feature.message.chat.ui.data.ChannelUiState
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelUiStateCollector(
    private val collector: FlowCollector<ChannelUiState>
) : FlowCollector<ChatChannel> {
    override suspend fun emit(value: ChatChannel) {
        val channelUiState = ChannelUiState(chatChannel = value)
        collector.emit(channelUiState)
    }
}
