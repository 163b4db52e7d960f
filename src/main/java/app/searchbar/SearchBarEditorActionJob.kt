/*
 * Sets an editor action listener on the search bar's keyword editor for as long as a producer
 * scope stays open. The listener is a DefaultDeviceHandler given that scope.
 */
package app.searchbar

import com.rennedex.works.core.commonui.widget.SearchBar
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class SearchBarEditorActionJob(
    private val searchBar: SearchBar,
) {
    suspend operator fun invoke(scope: ProducerScope<Any>) {
        val editor = SearchBar.getSearchKeywordEditorOf(searchBar)

        val listener = DefaultDeviceHandler(searchBar, scope)

        editor.setOnEditorActionListener(listener)

        // Suspends until the channel closes, then clears the listener so the editor no longer
        // holds the scope.
        scope.awaitClose { editor.setOnEditorActionListener(null) }
    }
}
