/*
 * Passes on only the PttAudioPluginEvent values from a shared stream of mixed objects. Collecting
 * it collects the upstream SharedFlow through a filtering collector.
 */
package app.ptt2

import kotlinx.coroutines.flow.SharedFlow
import com.rennedex.works.feature.ptt.event.PttAudioPluginEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AudioPluginEventFlow(
    private val upstream: SharedFlow<Any>
) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        // Collection only ends by cancellation, because collecting a SharedFlow never completes
        // normally.
        upstream.collect(AudioPluginEventCollector(downstream = collector))
    }

    class AudioPluginEventCollector(
        private val downstream: FlowCollector<Any>
    ) : FlowCollector<Any> {

        override suspend fun emit(value: Any) {
            // Values of any other type are dropped with no error.
            if (value is PttAudioPluginEvent) {
                downstream.emit(value)
            }
        }
    }
}
