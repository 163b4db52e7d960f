/*
 * Splits the activity's current selection into three lists by contact type. It passes those lists
 * and the incoming selectees to the member-count checker.
 */
package contact.selector

import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity

class SelectMemberCoroutine(
    private val activity: ContactSelectorActivity,
    private val selectees: List<Selectee>
) {
    suspend operator fun invoke() {
        // Selectees of any other ContactsType go into no list. filterTo builds a new ArrayList for
        // each list, so the checker never gets the selection list itself.
        val contacts = activity.selectedSelectees.filterTo(ArrayList()) { it.contactsType == ContactsType.DOMAIN_CONTACT }
        val taskGroups = activity.selectedSelectees.filterTo(ArrayList()) { it.contactsType == ContactsType.DOMAIN_GROUP }
        val contactGroups = activity.selectedSelectees.filterTo(ArrayList()) { it.contactsType == ContactsType.GROUP }
        activity.contactsSelectChecker.checkMemberCount(contacts, taskGroups, contactGroups, selectees)
    }
}
