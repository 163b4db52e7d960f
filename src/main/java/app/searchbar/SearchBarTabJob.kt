/*
 * Turns clicks on the search bar's text tab into SearchBarFilterType values sent into a producer
 * scope. The clicked tab's position is looked up in searchBar.filterTypes. A null collection or
 * null entry sends nothing.
 */
package app.searchbar

import com.google.android.material.tabs.TabLayout
import com.rennedex.works.core.commonui.widget.SearchBar
import com.rennedex.works.core.commonui.widget.SearchBarFilterType
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class SearchBarTabJob(
    private val searchBar: SearchBar,
) {
    suspend operator fun invoke(scope: ProducerScope<SearchBarFilterType>) {
        // trySend does not suspend, so it can run inside the click callback; its result is
        // ignored.
        SearchBar.getBinding(searchBar).searchBarTextTab
            .setOnClick { tab: TabLayout.Tab ->
                searchBar.filterTypes?.get(tab.position)?.let { filterType: SearchBarFilterType ->
                    scope.trySend(filterType)
                }
            }

        // Keeps the producer running until the channel is closed or the coroutine is cancelled.
        scope.awaitClose()
    }
}
