/*
 * Forwards a non-null list of contact items into the adapter's section data model; a null list is
 * ignored, and the current items stay in place.
 */
package app.contacts

import contact.ContactListItem
import domaingroup.ContactDomainGroupSelectorFragment

class DomainGroupListObserver(
    private val fragment: ContactDomainGroupSelectorFragment
) : (List<ContactListItem>?) -> Unit {

    override fun invoke(item: List<ContactListItem>?) {
        item?.run {
            fragment.adapter.sectionDataModel.setItems(item)
        }
    }
}
