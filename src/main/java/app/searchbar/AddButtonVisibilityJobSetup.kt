/*
 * Sets the add button's visibility from the search bar's own keyword stream, using a collector
 * chain built from separate collector classes. When the search bar has no stream, nothing is
 * collected.
 */
package app.searchbar

import android.view.View
import com.rennedex.works.core.commonui.widget.SearchBar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AddButtonVisibilityJobSetup(
    private val searchBar: SearchBar,
) {
    suspend operator fun invoke() {
        // A null stream ends invoke at once, so no chain is built and the button keeps its current
        // visibility.
        val flow: Flow<String> = SearchBar.getKeywordStreamOf(searchBar) ?: return

        // terminal base
        val base = object : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                if (value) {
                    SearchBar.getBinding(searchBar)
                        .searchBarAddButton
                        .visibility = View.VISIBLE
                }
                else {
                    SearchBar.getBinding(searchBar)
                        .searchBarAddButton
                        .visibility = View.GONE
                }
            }
        }

        // Emissions enter at instance, which wraps filter, which wraps mapper, which wraps base.
        val mapper = SearchEmptyMapCollector<String>(base)
        val filter = SearchTextFilterCollector(mapper)
        val instance = SearchBarFilterCollector(filter, searchBar)
        // Suspends until the stream ends or the coroutine is cancelled.
        flow.collect(instance)
    }
}
