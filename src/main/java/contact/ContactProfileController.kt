package contact

import app.contacts2.ContactsComponentHolder
import contact.myprofile.MyProfileManager

/**
 * Resets the signed-in user's contacts: a fresh contacts component and no profile until it is
 * fetched again.
 */
class ContactProfileController(
    private val componentHolder: ContactsComponentHolder,
    private val myProfileManager: MyProfileManager,
) {
    fun resetProfile() {
        myProfileManager.clearMyProfile()
        componentHolder.refreshContactsComponent()
    }
}
