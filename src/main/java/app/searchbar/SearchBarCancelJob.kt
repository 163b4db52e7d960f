/*
 * Hides the search bar's cancel button while the keyword is empty and shows it otherwise, hiding
 * the add button on every keyword emission.
 */
package app.searchbar

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.rennedex.works.core.commonui.widget.SearchBar
import kotlinx.coroutines.flow.collectLatest

class SearchBarCancelJob(
    private val searchBar: SearchBar
) {
    suspend fun run() {
        // Returns at once when no keyword stream exists.
        searchBar.keywordStreamOf?.let {
            CancelButtonFlow(it).collectLatest {
                searchBar.binding.searchBarCancelButton.isGone = it
                searchBar.binding.searchBarAddButton.isVisible = false
            }
        }
    }
}
