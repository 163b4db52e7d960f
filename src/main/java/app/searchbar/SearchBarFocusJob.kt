/*
 * Makes a SearchBarFocusListener, built with the producer scope, the keyword editor's focus
 * listener until the scope closes.
 */
package app.searchbar

import com.rennedex.works.core.commonui.widget.SearchBar
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class SearchBarFocusJob(
    private val searchBar: SearchBar,
) {
    suspend operator fun invoke(scope: ProducerScope<Any>) {
        val listener = SearchBarFocusListener(searchBar, scope)

        val editor = SearchBar.getSearchKeywordEditorOf(searchBar)

        editor.onFocusChangeListener = listener

        // Clearing the listener on close stops focus changes from reaching a closed channel.
        scope.awaitClose { editor.onFocusChangeListener = null }
    }
}
