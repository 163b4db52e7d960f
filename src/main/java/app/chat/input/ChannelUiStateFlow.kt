/*
 * Exposes a ChatChannel flow as a ChannelUiState flow; collecting it collects upstream through
 * ChannelUiStateCollector, so each channel is wrapped only when it is emitted.
 */
package app.chat.input

import com.rennedex.works.feature.message.chat.data.chatroom.ChatChannel
import com.rennedex.works.feature.message.chat.ui.data.ChannelUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelUiStateFlow(
    private val upstream: Flow<ChatChannel>
) : Flow<ChannelUiState> {
    override suspend fun collect(collector: FlowCollector<ChannelUiState>) =
        upstream.collect(collector = ChannelUiStateCollector(collector = collector))
}
