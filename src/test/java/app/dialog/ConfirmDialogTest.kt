/*
 * Renders ConfirmDialog in a ComponentActivity, finds its texts in the dialog window's Compose
 * semantics tree and clicks them through their OnClick actions, recording the callbacks in calls.
 * The tests check the order of confirmAction and onDismissRequest and which texts appear for each
 * dismissText and dismissAfter setting.
 */
package app.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfirmDialogTest {
    private val calls = mutableListOf<String>()

    /**
     * Sets the dialog as the activity's content and returns its semantics nodes keyed by their
     * displayed text.
     */
    private fun show(dismissText: String?, dismissAfter: Boolean): Map<String, SemanticsNode> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ConfirmDialog(
                onDismissRequest = { calls += "dismiss" }, title = "Leave?", subtitle = "Unsent text is lost",
                confirmText = "Leave", confirmAction = { calls += "confirm" }, dismissText = dismissText,
                dismissAfter = dismissAfter
            )
        }
        // Runs the pending main-looper work so that the composition and the dialog window exist
        // before the tree is walked.
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = mutableMapOf<String, SemanticsNode>()
        // Each text of a node maps to that node, so the same text found twice keeps the node that
        // is walked last.
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { nodes[it.text] = node }
            node.children.forEach(::walk)
        }
        // The dialog's Compose content has its own view root inside the window, found by walking
        // the decor view's children.
        fun walk(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(ShadowDialog.getLatestDialog().window!!.decorView)
        return nodes
    }

    /**
     * Calls the node's click action directly, not through a touch, and then idles the looper so
     * the callbacks run.
     */
    private fun click(node: SemanticsNode?) {
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsTextsAndConfirmRunsActionThenCloses() {
        val nodes = show(dismissText = "Stay", dismissAfter = false)
        assertEquals(setOf("Leave?", "Unsent text is lost", "Leave", "Stay"), nodes.keys)
        click(nodes["Leave"])
        // With dismissAfter false, confirming runs the action and then asks for dismissal.
        assertEquals(listOf("confirm", "dismiss"), calls)
        calls.clear()
        click(nodes["Stay"])
        assertEquals(listOf("dismiss"), calls)
    }

    @Test
    fun dismissAfterKeepsDialogOpenAndNoDismissTextShowsNoButton() {
        val nodes = show(dismissText = null, dismissAfter = true)
        assertEquals(setOf("Leave?", "Unsent text is lost", "Leave"), nodes.keys)
        // With dismissAfter true, confirming runs only the action and onDismissRequest is not
        // called.
        click(nodes["Leave"])
        assertEquals(listOf("confirm"), calls)
    }
}
