/*
 * Checks MyProfileManager, MyProfileViewModel and MyProfileScreen against the stub backend through
 * a lazily built contacts API client that sends the session cookie. Fetching stores the profile in
 * the manager. The view model turns the stored profile into a UI state, and the screen renders
 * that state as text. Once the session has been signed out, a second fetch must fail and drop the
 * stored profile.
 */
package contact.myprofile

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.contact.composeTexts
import app.contact.awaitUi
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.contact.api.ContactsApi
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.api.contactsApi
import com.rennedex.works.feature.contact.api.contactsHandler
import com.rennedex.works.feature.contact.ui.myprofile.data.MyProfileResult
import com.rennedex.works.feature.contact.ui.myprofile.data.MyProfileUiState
import dagger.Lazy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyProfileJobsTest {
    private val backend = StubBackend().start()
    private val session = LoginKit.session(backend)

    // As ContactApiModule makes it: the client is resolved lazily.
    private val manager = MyProfileManager(Lazy { ContactsApiClient(contactsApi(ContactsApi::class.java) { "NEO_SES=$session" }, contactsHandler()) })

    @After
    fun stop() = backend.close()

    @Test
    fun fetchedProfileIsKeptAndShownOnTheMainScreen() = runBlocking {
        // A successful fetch keeps the profile, so the name and profile id can be read from the
        // manager afterwards.
        assertEquals(MyProfileResult.Success, manager.fetchMyProfile())
        assertTrue(manager.hasProfile())
        assertEquals("Kim Minji" to 1001L, manager.getUserName() to manager.getProfileId())

        // The state flow can hold null before the profile arrives, so the test waits for the first
        // non-null value.
        val state = MyProfileViewModel(manager).myProfileUiState.first { it != null }
        assertEquals(MyProfileUiState(1001L, "photo-1001", "minji@alpha.example", "Kim Minji"), state)
    }

    @Test
    fun mainScreenShowsMyNameAndEmail() {
        val viewModel = MyProfileViewModel(manager)
        // The profile is fetched and the view model state is awaited before the screen is
        // composed, so the first frame already has data.
        runBlocking {
            manager.fetchMyProfile()
            viewModel.myProfileUiState.first { it != null }
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { MyProfileScreen(viewModel = viewModel) }
        // Polls until the composed texts include both the name and the email.
        awaitUi { composeTexts(activity.window.decorView).containsAll(listOf("Kim Minji", "minji@alpha.example")) }
    }

    @Test
    fun aRefusedFetchDropsTheProfileSoTheUserIsSentToTheEntryFlow() = runBlocking {
        manager.fetchMyProfile()
        // Signing out invalidates the session, so the cookie built into the client is refused on
        // the next fetch.
        LoginKit.signOut(backend, session)
        assertEquals(MyProfileResult.Failure(MyProfileResult.FailedReason.UNKNOWN), manager.fetchMyProfile())
        // The profile fetched earlier is dropped as well as the fetch failing.
        assertFalse(manager.hasProfile())
    }
}
