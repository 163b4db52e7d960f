/*
 * Holds one ContactsServiceComponent built from the provider's builder and returns it as the
 * generated component; refreshContactsComponent replaces it with a newly built one, so later
 * lookups get the replacement.
 */
package app.contacts2

import contacts.ContactsServiceComponent
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * 연락처 컴포넌트를 보관하고 제공하는 클래스
 */

class ContactsComponentHolder(
    private val contactsComponentProvider: Provider<out ContactsServiceComponent.Builder>
) : GeneratedComponentManager<ContactsServiceComponent> {

    private val scope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Built eagerly, so the provider must be ready when the holder is constructed.
     */
    private var contactsComponent: ContactsServiceComponent = contactsComponentProvider.get().create()

    fun refreshContactsComponent() {
        contactsComponent = contactsComponentProvider.get().create()
    }

    override fun generatedComponent() = contactsComponent
}
