/*
 * Extracts channelNo from a channel UI state as a reusable function object.
 */
package message.channel.compose

import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState

object ChannelIdSelector : (MessageChannelUiState) -> Long {
    override fun invoke(state: MessageChannelUiState): Long = state.channelNo
}
