/*
 * Passes on only the PttJoinResult values from a shared stream of mixed objects. Each collection
 * adds a new upstream subscriber.
 */
package app.ptt2

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JoinEventFlow(
    private val upstream: SharedFlow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(JoinEventCollector(downstream = collector))
    }

    class JoinEventCollector(
        private val downstream: FlowCollector<Any>
    ) : FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            // Values of any other type are dropped with no error, so collectors see join results
            // only.
            if (value is PttJoinResult) {
                downstream.emit(value)
            }
        }
    }
}
