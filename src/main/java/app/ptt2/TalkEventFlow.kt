/*
 * Passes on only the TalkState values from a shared stream of mixed objects. Each collection adds
 * a new upstream subscriber.
 */
package app.ptt2

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TalkEventFlow(
    private val upstream: SharedFlow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(TalkEventCollector(downstream = collector))
    }

    class TalkEventCollector(
        private val downstream: FlowCollector<Any>
    ) : FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            // Every TalkState subtype passes, because the check is on the sealed parent.
            if (value is TalkState) {
                downstream.emit(value)
            }
        }
    }
}
