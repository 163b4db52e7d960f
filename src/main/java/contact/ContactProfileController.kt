package contact

import app.contacts2.ContactsComponentHolder
import contact.myprofile.MyProfileManager

/**
 * Resets the signed-in user's contacts: no profile until it is fetched again, and a fresh contacts
 * component for the next user.
 */
class ContactProfileController(
    private val componentHolder: ContactsComponentHolder,
    private val myProfileManager: MyProfileManager,
) {
    fun resetProfile() {
        myProfileManager.clearMyProfile()
    }

    /** A signed-in user starts on a fresh contacts component (new API clients). */
    fun clearContactComponents() {
        componentHolder.refreshContactsComponent()
    }
}
