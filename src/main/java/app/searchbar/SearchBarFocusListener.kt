package app.searchbar

import android.view.View
import com.rennedex.works.core.commonui.widget.SearchBar
import kotlinx.coroutines.channels.ProducerScope

/**
 * Shows the search bar's filter tab while its editor has focus and sends each focus change.
 */
class SearchBarFocusListener(
    private val searchBar: SearchBar,
    private val scope: ProducerScope<Any>,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        SearchBar.updateFilterTabVisibility(searchBar, hasFocus)
        scope.trySend(hasFocus)
    }
}
