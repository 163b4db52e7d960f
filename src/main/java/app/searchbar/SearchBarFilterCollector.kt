/*
 * Passes each value downstream only while the search bar's add button is enabled, checked at every
 * emission.
 */
package app.searchbar

import com.rennedex.works.core.commonui.widget.SearchBar
import kotlinx.coroutines.flow.FlowCollector

class SearchBarFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val searchBar: SearchBar
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws for null or non-string values.
        value as String
        if (searchBar.addButtonEnabled) {
            downstream.emit(value)
        }
    }
}
