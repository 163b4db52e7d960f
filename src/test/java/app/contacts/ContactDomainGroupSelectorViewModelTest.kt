/*
 * Shares the looper wait and client builders used by the contacts view-model tests, and drives
 * ContactDomainGroupSelectorViewModel against the stub backend. The view model loads the domain's
 * top level on creation, switches into an org unit and returns to its parent. Each step is
 * observed through the numbers of its fetched rows. A cookie supplier read on every request lets
 * one test fail the first load and then succeed through the retry handler.
 */
package app.contacts

import android.os.Looper
import app.contact.state.StatusViewModel
import app.contact.state.retryClickContinuation
import app.paging.state.PagingStateHolder
import app.util2.AppStrings
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.contact.api.ContactsApi
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.api.contactsApi
import com.rennedex.works.feature.contact.api.contactsHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Runs the main looper until [condition] holds: the contacts calls answer on other threads. */
internal fun awaitMain(condition: () -> Boolean) {
    // Gives up after 10 seconds; check throws "timed out".
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // idle() runs work already posted to the main thread. The sleep leaves time for answers
        // arriving on other threads.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The paging state and the contacts client, as ViewModelFactories hands them to the list view models. */
internal fun pagingState() = PagingStateHolder(StatusViewModel())

/**
 * The cookie lambda is read per request, so changing the value it returns affects later calls.
 */
internal fun contactsClient(cookies: () -> String) = ContactsApiClient(contactsApi(ContactsApi::class.java, cookies), contactsHandler())

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactDomainGroupSelectorViewModelTest {
    private val backend = StubBackend().start()
    // A var so a test can blank it and later install a fresh session.
    private var cookies = "NEO_SES=" + LoginKit.session(backend)

    init {
        AppStrings.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = backend.close()

    // Row numbers of the fetched list, or null before any list has arrived.
    private val ContactDomainGroupSelectorViewModel.rows get() = fetchedList.value?.map { it.no }

    @Test
    fun browsesOrgUnitsDownAndBackUp() {
        val viewModel = ContactDomainGroupSelectorViewModel(pagingState(), contactsClient { cookies })
        // The first call asks for the own domain's top: its org units, then the users in none.
        awaitMain { viewModel.rows == listOf(10L, 20L, 1004L) }
        assertEquals(true, viewModel.retryHandler.getIsSuccess().value)

        // Switching into unit 11 of domain 1 lists its single user, with "Sales" as the parent
        // group.
        viewModel.prepareSwitchGroup(11L, 1)
        awaitMain { viewModel.rows == listOf(1003L) }
        assertEquals("Field Sales" to "Sales", viewModel.state.value!!.currentGroup.name to viewModel.state.value!!.parentGroup.name)

        viewModel.goToParentGroup()
        // The parent lists its users first, then its sub-unit 11.
        awaitMain { viewModel.rows == listOf(1001L, 1002L, 11L) }
        assertEquals("Sales", viewModel.state.value!!.currentGroup.name)
    }

    @Test
    fun aFailedLoadShowsTheFailureAndRetryLoadsAgain() {
        // With no session cookie the first load fails, and no list is set.
        cookies = ""
        val viewModel = ContactDomainGroupSelectorViewModel(pagingState(), contactsClient { cookies })
        awaitMain { viewModel.retryHandler.getIsFail().value == true }
        assertEquals(null, viewModel.rows)

        cookies = "NEO_SES=" + LoginKit.session(backend)
        // Launched on the main scope, which awaitMain's idling runs. The retry uses the session
        // cookie restored just before it.
        MainScope().launch { retryClickContinuation(viewModel.retryHandler) }
        awaitMain { viewModel.rows == listOf(10L, 20L, 1004L) }
        assertTrue(viewModel.retryHandler.getIsSuccess().value == true)
    }
}
