/*
 * Passes strings downstream only when they are non-null and non-empty, narrowing the type to
 * String.
 */
package app.searchbar

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyStringFilter(private val upstream: FlowCollector<String>) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value.isNullOrEmpty()) return
        upstream.emit(value)
    }
}
