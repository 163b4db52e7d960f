/*
 * Forwards only non-null, non-empty string values unchanged; null is silently dropped, while a
 * non-string value throws at the cast.
 */
package app.searchbar

import kotlinx.coroutines.flow.FlowCollector

class SearchTextFilterCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val result = (value as String?)
        if (result != null) {
            if (result.isNotEmpty()) {
                downstream.emit(value)
            }
        }
    }
}
