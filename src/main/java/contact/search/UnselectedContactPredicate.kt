package contact.search

import app.pool.Predicate
import app.selection.SelectionManager
import com.rennedex.works.feature.contact.api.data.SearchedContacts

class UnselectedContactPredicate(private val selectableDelegate: SelectionManager) :
    Predicate {
    /**
     * True unless the contact's uniqueKey is disabled. An arg that is not a SearchedContacts
     * throws ClassCastException.
     */
    override fun test(arg: Any): Boolean {
        return !selectableDelegate.getDisabledKeys().contains((arg as SearchedContacts).uniqueKey)
    }
}
