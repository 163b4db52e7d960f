package app.searchbar

import android.view.KeyEvent
import android.widget.TextView
import com.rennedex.works.core.commonui.widget.SearchBar
import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends each editor action of the search bar with the query at that moment, and leaves the action
 * to the editor's own handling.
 */
class DefaultDeviceHandler(
    private val searchBar: SearchBar,
    private val scope: ProducerScope<Any>,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        scope.trySend(Pair(actionId, searchBar.query))
        return false
    }
}
