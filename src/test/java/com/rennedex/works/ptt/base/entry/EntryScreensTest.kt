/*
 * Renders the entry flow's Compose screens in a bare ComponentActivity and drives them through the
 * semantics tree, not through view ids. clickText searches the view hierarchy for each Compose
 * root, then searches that root's semantics tree depth-first and runs the OnClick action of the
 * first node whose text matches. The splash test puts a prebuilt EntryViewModel in the activity's
 * ViewModelStore and raises an alert before setContent. A lookup of EntryViewModel in that store
 * then returns the prepared instance. Dialogs live in their own window, so their texts are read
 * from the latest ShadowDialog's decor view.
 */
package com.rennedex.works.ptt.base.entry

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import app.chat.restrict.ChatRestrictState
import app.contact.awaitUi
import app.contact.composeTexts
import app.entry.nav.PermissionDialog
import app.login2.ActiveAccountManager
import com.rennedex.works.ptt.base.entry.ui.EntryScreen
import dagger.Lazy
import deviceinfo.DeviceInfo
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import prefs.AccountPreferences
import restricted.ui.RestrictedScreen
import java.text.SimpleDateFormat

/** Clicks the Compose node that shows [text] under [view]; false when no such node is there. */
internal fun clickText(view: View, text: String): Boolean {
    // Pre-order search: the node itself wins if any of its Text entries equals text exactly,
    // otherwise the first match among its children in order, so a longer label that only contains
    // text never matches.
    fun find(node: SemanticsNode): SemanticsNode? =
        node.takeIf { node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            ?: node.children.firstNotNullOfOrNull(::find)
    // A Compose root is searched from its root semantics node; if that finds nothing, or the view
    // is no Compose root, a ViewGroup's children are tried in index order, and a leaf view yields
    // null.
    fun find(view: View): SemanticsNode? =
        (view as? ViewRootForTest)?.let { find(it.semanticsOwner.rootSemanticsNode) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    // Nothing is clicked when no node carries the text.
    val node = find(view) ?: return false
    // A node that has the text but no OnClick action throws here instead of returning false;
    // otherwise the result is whatever the action itself returns.
    return node.config[SemanticsActions.OnClick].action!!.invoke()
}

/**
 * The bare Application replaces the manifest's, so each screen sees only the objects its test
 * builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntryScreensTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * setup() takes the activity through create, start and resume, so setContent can compose at
     * once; JUnit builds a new test instance, and so a new activity, for each test.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Throws when no dialog has been shown yet, which is why each await checks getLatestDialog()
     * for null before reading the dialog's texts.
     */
    private fun dialogView() = ShadowDialog.getLatestDialog()!!.window!!.decorView

    @Test
    fun splashShowsTheLoginButtonsOnDefaultLoginAndTheViewModelsAlert() {
        // Both Lazy arguments throw if fetched, so the splash path fails loudly if it reaches the
        // profile or the policy.
        val viewModel = EntryViewModel(ActiveAccountManager(context, AccountPreferences(context)), DeviceInfo(context),
            Lazy { error("not fetched") }, Lazy { error("not fetched") })
        // The activity's store holds it, as the graph's factory would put it there.
        ViewModelProvider(activity, object : ViewModelProvider.Factory {
            // The cast is unchecked because the factory hands back the same instance for any
            // class; only EntryViewModel is ever requested.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = viewModel as T
        })[EntryViewModel::class.java]
        val clicks = mutableListOf<String>()
        var retried = false
        // Set before the first composition: a later test's recomposition can't be relied on under a shared looper.
        viewModel.showAlert("Network error", "Check your connection and try again.", null) { retried = true }
        activity.setContent {
            EntryScreen(rememberNavController(), true, { clicks += "login" }, { clicks += "join" })
        }
        // Waiting for the caption ensures the buttons are composed before they are searched.
        awaitUi { "Scan a business card to join quickly" in composeTexts(activity.window.decorView) }
        // && short-circuits, so Join is clicked only if Log in was found and its action returned
        // true.
        assertTrue(clickText(activity.window.decorView, "Log in") && clickText(activity.window.decorView, "Join"))
        // The order shows that each button ran its own callback, and ran it once.
        assertEquals(listOf("login", "join"), clicks)

        awaitUi { ShadowDialog.getLatestDialog() != null && "Network error" in composeTexts(dialogView()) }
        clickText(dialogView(), "OK")
        // Dismissing the alert with OK leaves uiState null and has run the retry lambda passed to
        // showAlert.
        assertEquals(null, viewModel.uiState.value)
        assertTrue(retried)
    }

    @Test
    fun permissionDialogRequestsTheRuntimePermissionsOfThisApiLevel() {
        val requested = mutableListOf<List<String>>()
        // Every list handed to checkPermission is recorded, so the assertion also catches a second
        // request.
        activity.setContent { PermissionDialog(visible = true, onDismissRequest = {}, checkPermission = { requested += it }) }
        awaitUi { ShadowDialog.getLatestDialog() != null && "Nearby devices" in composeTexts(dialogView()) }
        clickText(dialogView(), "Check permissions")
        // POST_NOTIFICATIONS only exists from API 33 and BLUETOOTH_CONNECT from API 31, so the
        // expected list depends on the SDK the runner uses.
        assertEquals(listOf(listOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)), requested)
    }

    @Test
    fun restrictedScreenShowsTheTrialEndAndTheTimeUsedOfTheLimit() {
        // The end time is parsed with the same pattern as the expected caption, in the JVM's
        // default locale and time zone.
        val end = SimpleDateFormat("yyyy.MM.dd HH:mm").parse("2030.01.02 10:00")!!
        activity.setContent {
            Column {
                // The three states are stacked in one Column, so a single composition shows what
                // each one renders.
                RestrictedScreen(restrictedState = ChatRestrictState.TrialState(end))
                RestrictedScreen(restrictedState = ChatRestrictState.TemporaryAvailableState(flowOf(), 30))
                RestrictedScreen(restrictedState = ChatRestrictState.NoRestrictState)
            }
        }
        awaitUi { "Free use ends on 2030.01.02 10:00" in composeTexts(activity.window.decorView) }
        val texts = composeTexts(activity.window.decorView)
        // The trial caption and the "used of 30 min" text give at least one text each, so a total
        // of 2 means one text per state and none at all for NoRestrictState.
        assertEquals(2, texts.size)
        // flowOf() emits no usage, so only the suffix carrying the 30-minute limit is fixed.
        assertTrue(texts.any { it.endsWith(" used of 30 min") })
    }
}
