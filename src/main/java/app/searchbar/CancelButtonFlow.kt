/*
 * Turns a flow of strings into a flow of booleans, true for each empty string, by wrapping the
 * downstream collector around upstream collection.
 */
package app.searchbar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CancelButtonFlow(
    private val upstream: Flow<String>,
) : Flow<Boolean> {
    class CancelButtonEmptyMapCollector(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<String>{
        override suspend fun emit(value: String) {
            val result = value.isEmpty()
            downstream.emit(result)
        }
    }

    /**
     * Each call collects upstream anew.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CancelButtonEmptyMapCollector(collector))
    }
}
