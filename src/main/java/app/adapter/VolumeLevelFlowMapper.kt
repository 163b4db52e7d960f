/*
 * Maps a StateFlow of integers to strings through TimeFormatter.format; PttStateFlowMapper feeds
 * it the engine's elapsed seconds. Each collect subscribes to the source again through a wrapping
 * collector.
 */
package app.adapter

import app.format.TimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class VolumeLevelFlowMapper(
    private val source: StateFlow<Int>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(VolumeLevelEmitter(collector))
    }

    private class VolumeLevelEmitter(
        private val collector: FlowCollector<String>,
    ) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            collector.emit(TimeFormatter.format(value))
        }
    }
}
