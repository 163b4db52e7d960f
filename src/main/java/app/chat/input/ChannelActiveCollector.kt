/*
 * Maps each TalkState to whether the channel accepts input and forwards that Boolean downstream.
 */
package app.chat.input

import kotlinx.coroutines.flow.FlowCollector
import session.TalkState

internal class ChannelActiveCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<TalkState> {
    override suspend fun emit(value: TalkState) {
        // Only Enabled yields true; Talking and Disabled both yield false.
        val channelActive = when (value) {
            TalkState.Enabled -> true
            is TalkState.Talking -> false
            TalkState.Disabled -> false
        }
        collector.emit(value = channelActive)
    }
}
