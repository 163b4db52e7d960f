/*
 * Sends each edit of the search keyword into a producer scope and updates the filter tab's
 * visibility to match. A TextWatcher does this work in afterTextChanged and is removed when the
 * scope closes.
 */
package app.searchbar

import android.text.Editable
import android.text.TextWatcher
import com.rennedex.works.core.commonui.widget.SearchBar
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class SearchBarTextJob(
    private val searchBar: SearchBar,
) {
    suspend operator fun invoke(scope: ProducerScope<String>) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(keyword: Editable) {
                // trySend does not suspend inside the UI callback; its result is ignored, so a
                // value the channel refuses is lost.
                scope.trySend(keyword.toString())

                // isNotBlank counts whitespace-only text as empty, so such text passes false while
                // still being sent unchanged.
                val isNotEmptyKeyword = keyword.isNotBlank()
                SearchBar.updateFilterTabVisibility(searchBar, isNotEmptyKeyword)
            }
        }

        val editor = SearchBar.getSearchKeywordEditorOf(searchBar)
        editor.addTextChangedListener(watcher)

        scope.awaitClose {
            // The editor is looked up again at close, and the same watcher instance is removed
            // from it.
            SearchBar.getSearchKeywordEditorOf(searchBar).removeTextChangedListener(watcher)
        }
    }
}
