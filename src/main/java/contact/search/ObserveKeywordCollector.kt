/*
 * Feeds each keyword from the host activity's search bar into the search delegate while the
 * fragment is started, reusing the delegate's last filter type.
 */
package contact.search

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity

internal suspend fun ContactSearchFragment.collectKeywords(searchBarUI: ContactSelectorActivity?) {
    repeatOnLifecycle(state = Lifecycle.State.STARTED) {
        searchBarUI?.searchBar?.getKeywordStream()?.collect { keyword ->
            contactSearchDelegate.onSearchInputChanged(keyword, contactSearchDelegate.lastSearchFilterType)
        }
    }
}
