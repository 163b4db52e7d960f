/*
 * Tests EntryViewModel's start-up decisions against PttSession's stub backend. Each test builds
 * the view model with real account, profile and policy clients, signs in through LoginKit when the
 * case needs an account, and polls entryState or permissionRequest with session.until. The cases
 * are: a licensed login asks for permissions; a returning user gets a LoginSuccess event on
 * AuthEventBus, and its onSuccess moves the state on; no account gives INITIAL_LOGIN; no licence
 * gives NO_LICENSE; an unreachable server gives a retryable NETWORK_ERROR.
 */
package com.rennedex.works.ptt.base.entry

import android.Manifest
import android.app.Application
import app.cookie2.WebViewCookieShadow
import app.login.event.LoginLogoutEvent
import app.login2.ActiveAccountManager
import auth.event.AuthEventBus
import backend.AuthRoutes
import backend.PolicyRoutes
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.contact.api.ContactsApi
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.api.contactsApi
import com.rennedex.works.feature.contact.api.contactsHandler
import com.rennedex.works.feature.ptt.PttSession
import com.rennedex.works.feature.ptt.policy.api.PolicyApi
import com.rennedex.works.feature.ptt.policy.api.PolicyApiClient
import com.rennedex.works.ptt.base.entry.EntryViewModel.EntryState
import contact.myprofile.MyProfileManager
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import deviceinfo.DeviceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.AccountPreferences
import profile.ProfileSessionProvider
import ptt.policy.AppPolicyManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class])
class EntryViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val session = PttSession()
    /**
     * LoginKit.start runs when this field is initialised, so it runs before every test body.
     */
    private val accounts = ActiveAccountManager(context, AccountPreferences(context)).also { LoginKit.start(context) }

    @After
    fun stop() {
        session.close()
        // Clears the unreachable server URL set by the offline case, so later tests reach the stub
        // backend again.
        System.clearProperty("ptt.server.url")
    }

    /** As ViewModelFactories' slot 7 builds it, the policy client sending the signed-in account's cookies. */
    private fun entryViewModel() = EntryViewModel(
        accounts,
        DeviceInfo(context),
        Lazy { MyProfileManager(Lazy { ContactsApiClient(contactsApi(ContactsApi::class.java) { accounts.userId }, contactsHandler()) }) },
        Lazy {
            // getUserId answers with accounts.tokenTimestamp and getCookie with accounts.userId,
            // both read on each call, so a sign-in made after construction is seen.
            val user = object : ProfileSessionProvider {
                override fun getUserId() = accounts.tokenTimestamp
                override fun getCookie() = accounts.userId
            }
            AppPolicyManager(PolicyApiClient(session.retrofit(user).create(PolicyApi::class.java), session.handler()))
        },
    )

    /**
     * Registers the user on the backend, signs in, and returns LoginKit's session for the new
     * account, which the licensed test uses as the licence key.
     */
    private fun signIn(): String {
        session.backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
        LoginKit.signIn(session.backend, "kim@example.com", "secret")
        return LoginKit.session(accounts.userId)
    }

    private fun EntryViewModel.awaitState(state: EntryState) = session.until { entryState.value == state }

    @Test
    fun aLicensedLoginAsksForTheDevicePermissionsAndAReturningUserGoesToMainOnceTheStartUpChainHasRun() {
        val licence = signIn()
        // Grants a licence with PTT.RESTRICTED_USE set to "0".
        session.backend.service<PolicyRoutes>().grantLicence(licence, mapOf("PTT.RESTRICTED_USE" to "0"))
        val viewModel = entryViewModel()

        viewModel.handleLoginSuccess()
        viewModel.processEntry()
        session.until { viewModel.permissionRequest.replayCache.isNotEmpty() }
        // Exactly one request has been replayed, and it holds BLUETOOTH_CONNECT alone, while
        // entryState stays NONE during the wait.
        assertEquals(listOf(Manifest.permission.BLUETOOTH_CONNECT), viewModel.permissionRequest.replayCache.single())
        assertEquals(EntryState.NONE, viewModel.entryState.value)

        // A returning user: the app's start-up chain starts their services, then entry goes to Main
        val chain = CoroutineScope(Dispatchers.Main).async(start = CoroutineStart.UNDISPATCHED) {
            AuthEventBus.events.filterIsInstance<LoginLogoutEvent.LoginSuccess>().first()
        }
        viewModel.startEntry()
        session.until { chain.isCompleted }
        // The Deferred is already complete here, so await returns without suspending.
        val login = runBlocking { chain.await() }
        // The event carries the account's tokenTimestamp as its userNo.
        assertEquals(accounts.tokenTimestamp, login.userNo)
        assertEquals(EntryState.NONE, viewModel.entryState.value)
        runBlocking { login.onSuccess() }
        // The state moves from NONE to LOGOUT only once the event's onSuccess has run.
        assertEquals(EntryState.LOGOUT, viewModel.entryState.value)
    }

    @Test
    fun entryStopsAtTheLicenceAtTheWalkThroughOrAtANetworkErrorThatCanBeRetried() {
        // A view model made before any sign-in stops at INITIAL_LOGIN.
        entryViewModel().apply { startEntry() }.awaitState(EntryState.INITIAL_LOGIN)

        signIn()
        val unlicensed = entryViewModel()
        unlicensed.handleLoginSuccess()
        unlicensed.processEntry()
        unlicensed.awaitState(EntryState.NO_LICENSE)
        // An empty replay cache shows that no permission request was made for an unlicensed
        // account.
        assertEquals(emptyList<List<String>>(), unlicensed.permissionRequest.replayCache)

        // Points the server URL property at a loopback port the test expects to refuse
        // connections.
        System.setProperty("ptt.server.url", "http://127.0.0.1:1")
        val offline = entryViewModel().apply { startEntry() }
        offline.awaitState(EntryState.NETWORK_ERROR)
        offline.retryFetchAppPolicy()
        // The retry resets the state to NONE before it returns, and the refetch then fails again.
        assertEquals(EntryState.NONE, offline.entryState.value)
        offline.awaitState(EntryState.NETWORK_ERROR)
    }
}
