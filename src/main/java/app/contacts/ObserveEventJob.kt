/*
 * Listens for contact click events while the fragment is at least STARTED and turns them into row
 * selection or group navigation. observe() runs under repeatOnLifecycle, which starts a fresh
 * collector each time the fragment reaches STARTED and cancels it when the fragment drops below.
 * It does not return until the lifecycle is destroyed, so callers launch it in its own coroutine.
 * The collector passes every event from ContactEventChannel to the handler. The handler sends
 * group check-button and person-row clicks to the adapter by position, while a group-row click
 * scrolls to the top and asks the view model to switch groups.
 */
package app.contacts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.rennedex.works.feature.contact.entity.common.ContactsType
import contact.event.ContactClickEvent
import contact.event.ContactEventChannel
import contactlist.ContactListItem
import domaingroup.ContactDomainGroupSelectorFragment

class ObserveEventJob(
    private val fragment: ContactDomainGroupSelectorFragment
) {

    suspend fun observe() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ObserveEventCollector(fragment).observe()
        }
    }

    class ObserveEventCollector(
        private val fragment: ContactDomainGroupSelectorFragment
    ) {
        suspend fun observe() {
            ContactEventChannel.collect(
                ObserveEventHandler(fragment)
            )
        }

        class ObserveEventHandler(
            private val fragment: ContactDomainGroupSelectorFragment
        ): (ContactClickEvent) -> Unit {
            override fun invoke(event: ContactClickEvent) {
                event.run {
                    when (this) {
                        is ContactClickEvent.GroupCheckButtonClick -> {
                            fragment.adapter.isSelectable(position)
                        }

                        is ContactClickEvent.FrontViewClick -> {
                            // Only person (DOMAIN_CONTACT) and DOMAIN_GROUP rows react to a
                            // front-view click; other types are ignored.
                            when (type) {
                                ContactsType.DOMAIN_CONTACT -> {
                                    fragment.adapter.isSelectable(position)
                                }

                                ContactsType.DOMAIN_GROUP -> {
                                    // The item is looked up by position and cast nullably. A null
                                    // item at that position makes the click do nothing.
                                    val contactListItem = fragment.adapter.sectionDataModel.getItem(position) as ContactListItem?
                                    contactListItem?.let {
                                        // The stored item's own key type is checked again, so
                                        // navigation happens only when that row is itself a
                                        // DOMAIN_GROUP.
                                        if (contactListItem.uniqueKey.contactsType == ContactsType.DOMAIN_GROUP) {
                                            // The list is scrolled to the top before the view
                                            // model is asked to switch, using the row's org unit
                                            // id and domain identifier.
                                            fragment.recyclerView.scrollToPosition(0)
                                            fragment.viewModel.prepareSwitchGroup(contactListItem.getOrgUnitId(), contactListItem.getDomainIdentifier())
                                        }
                                    }
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }

        }
    }
}
