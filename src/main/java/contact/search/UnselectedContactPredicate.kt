/*
 * Passes a searched contact unless its unique key is among the selection manager's disabled keys;
 * any other argument type makes the cast throw.
 */
package contact.search

import app.pool.ModelPredicate
import app.selection.SelectionManager
import com.rennedex.works.feature.contact.api.data.SearchedContacts

class UnselectedContactPredicate(private val selectableDelegate: SelectionManager<*>) :
    ModelPredicate<Any> {
    override fun test(arg: Any): Boolean {
        return !selectableDelegate.disabledKeys.contains((arg as SearchedContacts).uniqueKey)
    }
}
