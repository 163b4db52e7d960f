package app.contacts

import app.contactlist.ContactListItem
import app.pool.ItemPredicate
import app.selection.SelectionManager

class ContactSelectionFilter(
    val selectableDelegate: SelectionManager
) : ItemPredicate<ContactListItem> {
    /**
     * Passes only items whose contact is not already in the selected set.
     */
    override fun test(contacts: ContactListItem): Boolean {
        return !selectableDelegate.selectedContacts.contains(contacts.contact)
    }
}
