/*
 * Turns a TalkState flow into a Boolean flow by collecting upstream through
 * ChannelActiveCollector, with a fresh upstream collection per collect call.
 */
package app.chat.input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import session.TalkState

internal class ChannelActiveFlow(private val upstream: Flow<TalkState>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(collector = ChannelActiveCollector(collector = collector))
    }
}
