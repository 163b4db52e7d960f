package contact.search

import com.rennedex.works.core.commonui.widget.SearchBarFilterType
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import kotlinx.coroutines.flow.FlowCollector

class ContactSearchFilterObserver(
    private val activity: ContactSelectorActivity?,
    private val fragment: ContactSearchFragment,
) {
    /**
     * Suspends until the filter stream completes. If the activity, its search bar or the stream is
     * null, it returns at once and nothing is collected.
     */
    suspend operator fun invoke() {
        activity?.searchBar?.filterChangeStream?.collect(FilterEmitter(fragment))
    }

    private class FilterEmitter(private val fragment: ContactSearchFragment) : FlowCollector<SearchBarFilterType> {
        override suspend fun emit(value: SearchBarFilterType) {
            val type = value
            // The delegate's last keyword is read on each emission, so the search runs again with
            // whatever keyword is current at that moment and the new type.
            fragment.contactSearchDelegate.onSearchInputChanged(fragment.contactSearchDelegate.lastSearchKeyword, type)
        }
    }
}
