/*
 * Forwards each keyword downstream only while the search bar's add button is enabled, and
 * otherwise drops it.
 */
package app.searchbar

import com.rennedex.works.core.commonui.widget.SearchBar
import kotlinx.coroutines.flow.FlowCollector

class AddButtonFilterCollector(
    private val upstream: FlowCollector<String?>,
    private val searchBar: SearchBar,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (!searchBar.addButtonEnabled) return
        upstream.emit(value)
    }
}
