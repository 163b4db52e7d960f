/*
 * Maps each talk state to one downstream value: the state's tick-string flow while talking, and
 * null when the state is Enabled or Disabled.
 */
package app.chat.input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import session.TalkState

class MessageTickFlowCollector(private val downstream: FlowCollector<Flow<String>?>) :
    FlowCollector<TalkState> {
    override suspend fun emit(value: TalkState) {
        val result = when (value) {
            is TalkState.Talking -> value.tickString
            TalkState.Enabled,
            TalkState.Disabled -> null
        }
        downstream.emit(result)
    }
}
