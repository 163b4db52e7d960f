/*
 * Turns a stream of talk states into a stream of nullable tick-string flows by passing each
 * upstream item through MessageTickFlowCollector.
 */
package app.chat.input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import session.TalkState

class MessageTickFlow(
    private val upstream: Flow<TalkState>
) : Flow<Flow<String>?> {
    override suspend fun collect(collector: FlowCollector<Flow<String>?>) {
        upstream.collect(MessageTickFlowCollector(collector))
    }
}
