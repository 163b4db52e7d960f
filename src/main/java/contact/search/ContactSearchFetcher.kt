/*
 * Supplies the search call the contacts search delegate runs, querying the default services with
 * the caller's keyword and filter type.
 */
package contact.search

import app.fragment.state.ContactsSearchDelegate
import com.rennedex.works.core.commonui.widget.SearchBarFilterType
import com.rennedex.works.feature.contact.api.ContactsSearchApi
import com.rennedex.works.feature.contact.api.ContactsSearchApiClient
import com.rennedex.works.feature.contact.api.data.response.SearchResponse
import kotlinx.coroutines.flow.Flow

class ContactSearchFetcher : ContactsSearchDelegate.SearchApiAction {
    override fun search(
        api: ContactsSearchApiClient,
        keyword: String,
        searchBarFilterType: SearchBarFilterType
    ): Flow<SearchResponse> {
        // Both domain collections are merged into a set so a domain present in each is sent once,
        // and the remaining arguments are fixed: "INTERNAL", null and 100.
        return api.search(
            ContactsSearchApi.defaultServices,
            keyword,
            (ContactsSearchApi.domainContactOnly +
                    ContactsSearchApi.domainOnly).toMutableSet().toList(),
            searchBarFilterType,
            arrayListOf("INTERNAL"),
            null,
            100
        )
    }
}
