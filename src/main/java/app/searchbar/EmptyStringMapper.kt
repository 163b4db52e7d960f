/*
 * Maps each string to a Boolean telling whether it has zero length and passes that downstream.
 */
package app.searchbar

import kotlinx.coroutines.flow.FlowCollector

class EmptyStringMapper(private val upstream: FlowCollector<Boolean>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        upstream.emit(value.isEmpty())
    }
}
