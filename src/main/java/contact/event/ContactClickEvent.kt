/*
 * Defines the click events of a contact list; each carries the clicked row position.
 */
package contact.event

import com.rennedex.works.feature.contact.entity.common.ContactsType

sealed class ContactClickEvent {
    data class GroupCheckButtonClick(
        val position: Int
    ) : ContactClickEvent()

    data class FrontViewClick(
        val type: ContactsType,
        val position: Int
    ) : ContactClickEvent()

}
