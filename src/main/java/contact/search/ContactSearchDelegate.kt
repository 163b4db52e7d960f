/*
 * Exposes one ItemSelectionHandler as the search bar adapter and its searchHolder as the search
 * list data; contactSearchAdapter must be assigned before either is read.
 */
package contact.search

import app.contact.search3.SearchContactsAdapter
import app.fragment.state.ContactsSearchDelegate

class ContactSearchDelegate : ContactsSearchDelegate() {
    lateinit var contactSearchAdapter: ItemSelectionHandler
    override val searchBarAdapter: SearchContactsAdapter
        get() = contactSearchAdapter

    override val searchListData: SearchContactsAdapter.SearchDataSet
        get() = contactSearchAdapter.searchHolder
}
