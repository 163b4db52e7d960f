package app.contact

import androidx.lifecycle.SavedStateHandle
import app.contacts.awaitMain
import app.contacts.contactsClient
import app.util2.AppStrings
import backend.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactsMiniProfileViewModelTest {
    private val backend = StubBackend().start()

    @After
    fun stop() = backend.close()

    @Test
    fun fetchesTheDetailOfTheAskedContactAndClearsIt() {
        AppStrings.init(RuntimeEnvironment.getApplication())
        // As ViewModelFactories builds it.
        val viewModel = ContactsMiniProfileViewModel(SavedStateHandle(), contactsClient())
        viewModel.fetch(ContactMiniProfileDemand(domainId = 1, contactNo = 1003L))
        awaitMain { viewModel.contactDetailState.value != null }
        assertEquals("Park Hana" to true, viewModel.contactDetailState.value!!.name.displayName to viewModel.fetchState.getIsSuccess().value)

        // Leaving the dialog drops the shown contact.
        DisposableAdapter(viewModel).dispose()
        assertEquals(null, viewModel.contactDetailState.value)
    }
}
