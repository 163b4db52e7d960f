/*
 * Emits true downstream for each empty string and false otherwise; null or non-string values
 * throw.
 */
package app.searchbar

import kotlinx.coroutines.flow.FlowCollector

class SearchEmptyMapCollector<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val result = (value as String).isEmpty()
        downstream.emit(result)
    }
}
