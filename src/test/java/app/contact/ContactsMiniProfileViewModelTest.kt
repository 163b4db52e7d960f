package app.contact

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.SavedStateHandle
import app.contacts.awaitMain
import app.contacts.contactsClient
import app.util2.AppStrings
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the main looper, its clock moving on (debounced input, Compose frames), until [condition]
 * holds. State written outside a composition is announced here too: Compose's own announcer runs on
 * the main looper and may have been left behind by an earlier test's looper.
 */
internal fun awaitUi(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/** The texts that the Compose screens under [view] show. */
internal fun composeTexts(view: View): Set<String> {
    val texts = mutableSetOf<String>()
    fun walk(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        node.children.forEach(::walk)
    }
    fun walk(view: View) {
        if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(view)
    return texts
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContactsMiniProfileViewModelTest {
    private val backend = StubBackend().start()
    private val session = LoginKit.session(backend)

    @After
    fun stop() = backend.close()

    @Test
    fun fetchesTheDetailOfTheAskedContactAndClearsIt() {
        AppStrings.init(RuntimeEnvironment.getApplication())
        // As ViewModelFactories builds it.
        val viewModel = ContactsMiniProfileViewModel(SavedStateHandle(), contactsClient { "NEO_SES=$session" })
        viewModel.fetch(ContactMiniProfileDemand(domainId = 1, contactNo = 1003L))
        awaitMain { viewModel.contactDetailState.value != null }
        assertEquals("Park Hana" to true, viewModel.contactDetailState.value!!.name.displayName to viewModel.fetchState.getIsSuccess().value)

        // Leaving the dialog drops the shown contact.
        DisposableAdapter(viewModel).dispose()
        assertEquals(null, viewModel.contactDetailState.value)
    }

    @Test
    fun tappedMemberOpensADialogWithTheContactsDetailsAndLeavingItClearsThem() {
        AppStrings.init(RuntimeEnvironment.getApplication())
        val viewModel = ContactsMiniProfileViewModel(SavedStateHandle(), contactsClient { "NEO_SES=$session" })
        // The dialog asks for the same contact again when it opens.
        viewModel.fetch(ContactMiniProfileDemand(domainId = 1, contactNo = 1003L))
        awaitMain { viewModel.fetchState.getIsSuccess().value == true }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ContactsMiniProfileDialog(viewModel = viewModel, domainId = 1, contactNo = 1003L, onDismissRequest = {})
        }
        // The name, the org unit the detail reports and the title joined as the phone line.
        awaitUi {
            ShadowDialog.getLatestDialog()?.let { composeTexts(it.window!!.decorView) }
                ?.containsAll(listOf("Park Hana", "Field Sales", "Engineer / Engineer")) == true
        }

        // When the dialog leaves the screen the shown contact is dropped.
        activity.setContent {}
        awaitUi { viewModel.contactDetailState.value == null }
    }
}
