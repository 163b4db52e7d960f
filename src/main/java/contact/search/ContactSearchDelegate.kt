package contact.search

import app.contact.search3.SearchContactsAdapter
import app.fragment.state.ContactsSearchDelegate

class ContactSearchDelegate : ContactsSearchDelegate() {
    /**
     * Must be assigned before either getter runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contactSearchAdapter: ItemSelectionHandler
    override fun getSearchBarAdapter(): SearchContactsAdapter? {
        return contactSearchAdapter
    }

    override fun getSearchListData(): SearchContactsAdapter.SearchDataSet? {
        return contactSearchAdapter.getSearchHolder()
    }
}
