package contact.search

import app.fragment.state.ContactsSearchDelegate
import app.util.CommonUtils
import com.rennedex.works.core.commonui.widget.SearchBarFilterType
import com.rennedex.works.feature.contact.api.ContactsSearchApi
import com.rennedex.works.feature.contact.api.ContactsSearchApiClient
import com.rennedex.works.feature.contact.api.data.response.SearchResponse
import Zd.e_2

/**
 * Search action the fragment hands to ContactsSearchDelegate.
 */
class ContactSearchFetcher : ContactsSearchDelegate.SearchApiAction {
    override fun search(
        apiClient: ContactsSearchApiClient?,
        keyword: String,
        filterType: SearchBarFilterType
    ): e_2<SearchResponse> {
        // Domain-contact and domain scopes are merged through a set, which drops duplicates and
        // keeps first-seen order. Only the "INTERNAL" type is requested.
        return ContactsSearchApiClient.Companion.search(
            apiClient,
            ContactsSearchApi.Companion.getDefaultServices(),
            keyword,
            (ContactsSearchApi.Companion.getDomainContactOnly() +
                    ContactsSearchApi.Companion.getDomainOnly()).toMutableSet().toList(),
            filterType,
            CommonUtils.toArrayList("INTERNAL"),
            null,
            100,
            1928
        )
    }
}
