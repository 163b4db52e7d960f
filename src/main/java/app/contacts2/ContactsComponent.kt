/*
 * Declares accessors through which callers get the profile manager and the contacts and
 * contacts-search API clients from one component.
 */
package app.contacts2

import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.api.ContactsSearchApiClient
import contact.myprofile.MyProfileManager

interface ContactsComponent {

    fun getContactsCore(): MyProfileManager

    fun getContactsApiClient(): ContactsApiClient

    fun getContactsSearchApiClient(): ContactsSearchApiClient
}
