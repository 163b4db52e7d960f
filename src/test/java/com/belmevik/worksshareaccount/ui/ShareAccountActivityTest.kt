/*
 * Drives ShareAccountActivity under Robolectric with two accounts logged into AccountManager2.
 * open() registers a removal callback and has showShareLogin start the screen from a host
 * activity. It then builds the started intent into a real activity. Compose semantics nodes are
 * collected by their text, so the tests can click accounts, the footer and remove icons, and then
 * read the result intent and finishing state. The main looper is idled after each action so that
 * posted work, such as logins, clicks and dialog results, has run before the checks.
 */
package com.belmevik.worksshareaccount.ui

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import account.AccountManager2
import app.login2.LoginConfigs
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.worksshareaccount.config.ShareAccountViewConfiguration
import com.belmevik.worksshareaccount.model.ShareAccountActionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareAccountActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Recreated before every test, so each test starts with both accounts logged in.
     */
    private lateinit var accounts: AccountManager2

    @Before
    fun twoAccountsLoggedIn() {
        accounts = AccountManager2(context, LoginConfigs.createConfiguration(context))
        for ((userIdNo, email) in listOf(1001L to "kim@corp.example", 1002L to "lee@corp.example")) {
            // Each login is launched on Main and completes only when idle() drains the looper
            // below.
            CoroutineScope(Dispatchers.Main).launch { accounts.loginAccount(LoginType.USER_ID, LoginSuccessResult(userIdNo, 7, 70, email)) {} }
        }
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // The login entry screen opens the list with the shared accounts, removal going back to the account manager
    private fun open(): Activity {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        ShareAccountUiSupporter.getInstance().run {
            setUiCallback(object : ShareAccountUiCallback {
                // The callback only answers with whether AccountManager2 knows the id; it removes
                // nothing itself.
                override fun removeAccount(id: String, onResult: (isSuccess: Boolean) -> Unit) = onResult(accounts.hasAccount(id))
            })
            // The screen is reached by starting an activity from host; Robolectric records that
            // intent instead of launching it.
            showShareLogin(host, ShareAccountViewConfiguration(), accounts.shareAccounts)
        }
        // The recorded intent carries the account list, so the screen is built from it by hand.
        val activity = Robolectric.buildActivity(ShareAccountActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        return activity
    }

    /**
     * Maps each displayed text to its semantics node by walking the view tree and every Compose
     * root inside it. When a text appears twice, the last node found wins.
     */
    private fun texts(activity: Activity): Map<String, SemanticsNode> {
        val nodes = mutableMapOf<String, SemanticsNode>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { nodes[it.text] = node }
            node.children.forEach(::walk)
        }
        fun walk(view: View) {
            // The unmerged tree keeps each Text on its own node instead of folding it into its
            // clickable parent.
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return nodes
    }

    /**
     * Climbs from a text node to the nearest ancestor with a click action; parent!! throws if the
     * root is reached without one.
     */
    private fun SemanticsNode.clickable(): SemanticsNode = if (SemanticsActions.OnClick in config) this else parent!!.clickable()

    private fun click(node: SemanticsNode) {
        // Calls the semantics click action directly instead of sending touch events, then drains
        // the looper so the result is set.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun pickingAnotherAccountReturnsItAndTheFooterAsksForANewOne() {
        val activity = open()
        val nodes = texts(activity)
        assertTrue(nodes.keys.containsAll(listOf("kim@corp.example", "lee@corp.example", "Log in with another account")))
        // The active account is the selected one; another is handed back to log in with
        click(nodes.getValue("lee@corp.example").clickable())
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the action code, the chosen account's id and its username.
        assertEquals(listOf(ShareAccountActionType.SELECT.code, "1002-7", "lee@corp.example"),
            listOf(ShareAccountActivity.EXTRA_ACTION_TYPE, ShareAccountActivity.EXTRA_SHARE_ACCOUNT_ID, ShareAccountActivity.EXTRA_SHARE_ACCOUNT_USERNAME).map { result.getStringExtra(it) })
        assertTrue(activity.isFinishing)

        // Opens a fresh screen, since the first one has finished.
        val other = open()
        click(texts(other).getValue("Log in with another account").clickable())
        assertEquals(ShareAccountActionType.ADD.code, shadowOf(other).resultIntent.getStringExtra(ShareAccountActivity.EXTRA_ACTION_TYPE))
    }

    @Test
    fun removingAnAccountAsksFirstThenDropsItAndTheSelectedOneCloses() {
        val activity = open()
        // Each card holds a second clickable, its remove icon
        fun removeIcon(name: String): SemanticsNode {
            val card = texts(activity).getValue(name).clickable()
            // Depth-first search under the card for the first descendant that is itself clickable;
            // the card node is not a candidate.
            fun find(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { if (SemanticsActions.OnClick in it.config) it else find(it) }
            return find(card)!!
        }
        click(removeIcon("lee@corp.example"))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Removal waits on this confirmation; the positive button triggers the removal callback.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("kim@corp.example"), accounts.shareAccounts.map { it.username })
        // The list that the screen shows (Compose's frame clock, kept from an earlier test's main thread, may not redraw here)
        assertEquals(listOf("kim@corp.example"), (activity as ShareAccountActivity).viewModel.accounts.value.map { it.username })
        // One account remains, so the screen stays open.
        assertEquals(false, activity.isFinishing)

        click(removeIcon("kim@corp.example"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Removing the remaining account finishes the screen with RESULT_CANCELED instead of a
        // chosen account.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun withoutAListTheScreenCloses() {
        // The intent has no account list, so the activity finishes during setup.
        val activity = Robolectric.buildActivity(ShareAccountActivity::class.java, Intent(context, ShareAccountActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
    }
}
