/*
 * Shows or hides the search bar's add button by collecting a keyword flow through a chain of
 * collectors that ends in a Boolean visibility setter. Each keyword is first checked against the
 * button's enabled state. Null or empty text is then dropped, and what remains is mapped to
 * whether it is empty.
 */
package app.searchbar

import android.view.View
import com.rennedex.works.core.commonui.widget.SearchBar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AddButtonVisibilityJob(
    private val flow: Flow<String>,
    private val searchBar: SearchBar,
) {
    suspend operator fun invoke() {
        // True makes the button visible; false uses GONE, so the button also frees its layout
        // space.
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

        // values pass the enabled filter, then the non-empty filter, then the empty map
        val withEmptyMap = EmptyStringMapper(base)
        val withNonEmpty = NonEmptyStringFilter(withEmptyMap)
        val withEnabled = AddButtonFilterCollector(withNonEmpty, searchBar)

        // Suspends until the flow completes or the coroutine is cancelled; every filter step runs
        // inside emit on this coroutine.
        flow.collect(withEnabled)
    }
}
