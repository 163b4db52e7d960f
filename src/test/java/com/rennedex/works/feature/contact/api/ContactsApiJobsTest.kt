/*
 * Checks the contact and contact-search clients against the stub backend's directory. contactsApi
 * builds each Retrofit service with an interceptor that sets the Cookie header from a supplier,
 * and contactsHandler builds the CONTACT response handler that both clients use. The tests read
 * the group tree, important lists, a detail record and a member count. They check that failures
 * surface as an HTTP error, an empty flow or a logout exception, and they check which search kinds
 * a filter lets through. Every client call returns a flow, taken here with single, firstOrNull or
 * toList.
 */
package com.rennedex.works.feature.contact.api

import android.os.Parcel
import app.net.gson.GsonConverterFactory
import app.retrofit.converter.PrimitiveConverterFactory
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.google.gson.Gson
import com.rennedex.works.core.commonui.widget.SearchBarFilterType
import com.rennedex.works.feature.contact.api.data.DomainContact
import com.rennedex.works.feature.contact.api.data.DomainContactDetail
import com.rennedex.works.feature.contact.api.data.MemberCountRequest
import com.rennedex.works.feature.contact.api.data.toGroupList
import com.rennedex.works.feature.contact.data.UniqueKey
import com.rennedex.works.feature.contact.entity.common.ContactsType
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import com.rennedex.works.ptt.core.network.response.ResponseErrorConsumer
import com.rennedex.works.ptt.core.network.url.AliceServerUrl
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import logout.AuthFailLogoutException
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit

/** The contacts APIs as ContactApiModule builds them: Retrofit on the "contact" alias sending the account's cookies, the CONTACT response handler. */
internal fun <T> contactsApi(type: Class<T>, cookies: () -> String): T = Retrofit.Builder()
    .baseUrl(AliceServerUrl.DEFAULT.getServiceUrl("contact") + "/")
    .client(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Cookie", cookies()).build()) }.build())
    .addConverterFactory(PrimitiveConverterFactory())
    .addConverterFactory(GsonConverterFactory.create(Gson()))
    .build()
    .create(type)

/**
 * The error consumer is an empty anonymous subclass tagged CONTACT, so the handler adds no error
 * behaviour beyond its base.
 */
internal fun contactsHandler(): ApiResponseSupporter.Handler = ApiResponseSupporter.Factory(
    ApiResponseSupporter.Provider(),
    object : ResponseErrorConsumer(NetworkServiceType.CONTACT) {},
).createHandler(NetworkServiceType.CONTACT)

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactsApiJobsTest {
    private val backend = StubBackend().start()
    private val session = LoginKit.session(backend)
    // The cookie supplier is read on every request, so the header always carries the current
    // session string.
    private val client = ContactsApiClient(contactsApi(ContactsApi::class.java) { "NEO_SES=$session" }, contactsHandler())
    private val searchClient = ContactsSearchApiClient(contactsApi(ContactsSearchApi::class.java) { "NEO_SES=$session" }, contactsHandler())

    @After
    fun stop() = backend.close()

    @Test
    fun contactListImportantsDetailAndCountComeFromTheDirectory() = runBlocking<Unit> {
        // Group 0 on page 1 is the domain's root: its subgroups 10 and 20 come back as groups, and
        // its one member outside any group comes back in its own list.
        val root = client.getContactList(domainId = 1, groupNo = 0L, pageIndex = 1).single()
        assertEquals(listOf(10L, 20L), root.toGroupList().map { it.orgUnitNo })
        assertEquals(listOf("Choi Woo"), root.noGroupContactList.map { it.name })
        // Group 10 is Sales, which lists Kim Minji and Lee Jun.
        val sales = client.getContactList(1, 10L, 1).single()
        assertEquals("Sales", sales.currentGroup.name)
        val first = DomainContact(sales.contactList.first())
        assertEquals(listOf("Kim Minji", "Lee Jun"), sales.contactList.map { it.name })
        // The selectee's key is of domain-contact type, for domain 1 and user 1001, with no extra
        // part.
        assertEquals(UniqueKey.create(ContactsType.DOMAIN_CONTACT, 1, 1001L, null), first.toSelectee().uniqueKey)

        // With ContactsType.NONE both important entries come back; asking for domain contacts
        // within the domain only leaves 1002.
        assertEquals(listOf(1002L, 1005L), client.getImportantList(1, ContactsType.NONE).single().results.map { it.no })
        assertEquals(listOf(1002L), client.getImportantList(1, ContactsType.DOMAIN_CONTACT, searchOnlyDomain = true).single().results.map { it.no })

        val detail = client.getDomainContactDetail(1003L, 1).single()
        assertEquals("Park Hana", detail.name.displayName)
        assertEquals("Field Sales", detail.representOrgUnit.orgUnitName)
        // Writes the detail into a parcel and reads it back through its CREATOR;
        // setDataPosition(0) rewinds the parcel so the read starts at the first byte written.
        val parcel = Parcel.obtain()
        detail.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(detail, DomainContactDetail.CREATOR.createFromParcel(parcel))

        // Field Sales (Park), Lee, and the partner list's Kim and Seo: Seo is of another domain.
        val count = client.memberCount(MemberCountRequest(mutableListOf(1002L), mutableListOf(11L), mutableListOf(501L), "worksat")).single()
        // Of the four people named above, three are counted as members and one as external.
        assertEquals(3 to 1, count.count to count.externalCount)
    }

    @Test
    fun unknownIdsAndSigningOutAreErrors() = runBlocking<Unit> {
        // Group 99 does not exist, and the 404 is thrown as Retrofit's HttpException rather than
        // wrapped.
        assertEquals(404, assertThrows(HttpException::class.java) { runBlocking { client.getContactList(1, 99L, 1).single() } }.code())
        // The detail call skips the response handler: a refused one ends the flow empty.
        assertNull(client.getDomainContactDetail(1003L, 2).firstOrNull())
        LoginKit.signOut(backend, session)
        // Once the session is signed out, the profile call throws the logout exception.
        assertThrows(AuthFailLogoutException::class.java) { runBlocking { client.getMyProfile().single() } }
    }

    @Test
    fun searchAsksOnlyForTheKindsThatTheFilterAllows() = runBlocking<Unit> {
        // With the team-or-group filter only group kinds are searched, and all four groups
        // matching "sales" come back in the server's order.
        val teams = searchClient.search(
            ContactsSearchApi.defaultServices, "sales", ContactsSearchApi.allContacts,
            SearchBarFilterType.TEAM_OR_GROUP, ContactsSearchApi.allGroups,
        ).single()
        assertEquals(listOf("Sales", "Field Sales", "Sales All", "Sales Partners"), teams.results.map { it.name })
        val people = searchClient.search(
            ContactsSearchApi.defaultServices, "sales", ContactsSearchApi.allContacts,
            SearchBarFilterType.DOMAIN_USER, arrayListOf(ContactsSearchApi.INTERNAL), maxResults = 2,
        ).single()
        // With maxResults 2 the total still reports 3 matches, while only the first two members
        // are returned.
        assertEquals(3 to listOf(1001L, 1002L), people.totalCount to people.results.map { it.no })
        // No kind left after the filter: nothing is sent, so nothing comes back.
        val none = searchClient.search(
            ContactsSearchApi.defaultServices, "sales", listOf(ContactsSearchApi.SHARED_CONTACT),
            SearchBarFilterType.DOMAIN_USER, ContactsSearchApi.allGroups,
        ).toList()
        assertEquals(emptyList<Any>(), none)
    }
}
