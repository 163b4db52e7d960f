package ptt.base

import app.format.TimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

// Emits each value of the source as formatted text.
class MappedStringFlow(
    private val source: StateFlow<Int>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect builds its own mapping; StateFlow conflation lets slow collectors skip
        // values.
        source.map { TimeFormatter.format(it) }.collect(collector)
    }
}
