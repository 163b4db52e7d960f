/*
 * Sets a channel state's my-channel flag by comparing its channelNo with the stored channelId.
 */
package message.channel.compose

import com.rennedex.works.feature.message.channel.ui.data.MessageChannelUiState
import java.util.function.UnaryOperator

class ChannelSelectionUpdater(
    private val channelId: Long?,
) : UnaryOperator<MessageChannelUiState> {
    override fun apply(state: MessageChannelUiState): MessageChannelUiState {
        val channelNo = state.channelNo
        val targetChannelId = channelId
        // For example, channelId 5 with channelNo 5 gives isMyChannel false, so true is passed on.
        // A null channelId always yields false.
        val isMyChannel = targetChannelId == null || channelNo != targetChannelId
        return MessageChannelUiState.copyWithMyChannel(state, !isMyChannel)
    }
}
