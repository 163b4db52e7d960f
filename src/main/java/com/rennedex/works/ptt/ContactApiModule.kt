/*
 * Builds and caches the contact network clients and the profile manager for the app-wide
 * PttComponent. Each public provider wraps a ContactApiSwitchingProvider in DoubleCheck, so the
 * first get() creates the object for that id and later calls return the same instance. The three
 * overriding getters only delegate to these providers.
 */
package com.rennedex.works.ptt

import app.network.client.HttpClientFactory
import com.rennedex.works.feature.contact.api.ContactsApi
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.api.ContactsSearchApi
import com.rennedex.works.feature.contact.api.ContactsSearchApiClient
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import contact.myprofile.MyProfileManager
import dagger.internal.DoubleCheck
import dagger.internal.Provider

class ContactApiModule(appComponent: PttComponent) : BaseCloudComponent() {
    val contactsApiClientProvider: Provider<ContactsApiClient> = DoubleCheck.provider(
        ContactApiSwitchingProvider<ContactsApiClient>(appComponent, 0),
    )
    val contactsSearchApiClientProvider: Provider<ContactsSearchApiClient> = DoubleCheck.provider(
        ContactApiSwitchingProvider<ContactsSearchApiClient>(appComponent, 1),
    )
    val myProfileManagerProvider: Provider<MyProfileManager> = DoubleCheck.provider(
        ContactApiSwitchingProvider<MyProfileManager>(appComponent, 2),
    )

    /**
     * Chooses what to build by providerId: 0 builds a ContactsApiClient, 1 a
     * ContactsSearchApiClient and 2 a MyProfileManager, and any other id throws AssertionError.
     * The cast to T is unchecked, so each id must be paired with its matching T, or the mismatch
     * fails only where the value is used.
     */
    class ContactApiSwitchingProvider<T>(private val appComponent: PttComponent, private val providerId: Int) : Provider<T> {

        override fun get(): T {
            return when (providerId) {
                0 -> {
                    val builder = HttpClientFactory()
                    builder.setAliceAlias("contact")
                    // The account's userId is read once, when the client is first built, and the
                    // cached client keeps what was set here.
                    builder.setCookies(appComponent.accountManagerProvider.get().userId)
                    val api: ContactsApi = builder.build().create(ContactsApi::class.java)
                    ContactsApiClient(api, appComponent.apiResponseSupporterFactory(NetworkServiceType.CONTACT).createHandler(
                        NetworkServiceType.CONTACT,
                    )) as T
                }
                1 -> {
                    val builder = HttpClientFactory()
                    builder.setAliceAlias("contact")
                    builder.setCookies(appComponent.accountManagerProvider.get().userId)
                    val api: ContactsSearchApi = builder.build().create(ContactsSearchApi::class.java)
                    ContactsSearchApiClient(api, appComponent.apiResponseSupporterFactory(NetworkServiceType.CONTACT).createHandler(
                        NetworkServiceType.CONTACT,
                    )) as T
                }
                // DoubleCheck.lazy waits to resolve contactsApiProvider until MyProfileManager
                // first asks for it, then keeps that instance.
                2 -> MyProfileManager(DoubleCheck.lazy(appComponent.contactsApiProvider)) as T
                else -> throw AssertionError(providerId)
            }
        }
    }

    override fun getContactsApiClient(): ContactsApiClient {
        return contactsApiClientProvider.get()
    }

    override fun getContactsSearchApiClient(): ContactsSearchApiClient {
        return contactsSearchApiClientProvider.get()
    }

    override fun getContactsCore(): MyProfileManager {
        return myProfileManagerProvider.get()
    }
}
