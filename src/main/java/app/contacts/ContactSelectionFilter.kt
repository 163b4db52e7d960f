/*
 * Accepts a contact item only when the selection manager does not mark its unique key selected.
 */
package app.contacts

import app.pool.ModelPredicate
import app.selection.SelectionManager
import contact.ContactListItem

class ContactSelectionFilter(
    val selectableDelegate: SelectionManager<*>
) : ModelPredicate<ContactListItem> {
    override fun test(contacts: ContactListItem): Boolean {
        return !selectableDelegate.isSelected(contacts.uniqueKey)
    }
}
