/*
 * Shows a snackbar through SnackbarContainer and checks its text, the default action label and
 * colour, and that a click runs the handler and dismisses it. It also checks that failed creation
 * returns the one shared empty wrapper, on which every call does nothing.
 */
package app.snackbar

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SnackbarHelperTest {
    /**
     * The theme is looked up by name and set before setup inflates any views, because Material
     * snackbars need a MaterialComponents theme.
     */
    private fun activity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        activity.setTheme(activity.resources.getIdentifier("Theme.MaterialComponents.Light", "style", activity.packageName))
        controller.setup()
        return activity
    }

    @Test
    fun showsTextAndActionThatRunsAndDismisses() {
        val activity = activity()
        val content = FrameLayout(activity)
        activity.setContentView(content)
        val container = SnackbarContainer().apply { setContainerView(content) }
        var clicked = false

        // forView needs the container view set first. Without it the container returns the empty
        // wrapper, as the second test shows.
        val wrapper = container.forView(R.string.SEARCH_BAR_FILTER_TYPE_ALL_TAP_1)
        wrapper.setActionButton { clicked = true }
        wrapper.show()
        // Idling the main looper runs the queued show work before the view is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // Once shown, the wrapper's callback holds the snackbar's view. On the empty wrapper it is
        // null.
        val view = wrapper.callback!!
        assertTrue(view.isShown)
        assertEquals("All", view.findViewById<TextView>(R.id.snackbar_text).text.toString())
        val action = view.findViewById<Button>(com.google.android.material.R.id.snackbar_action)
        // setActionButton was given only a click handler, so the "Settings" label comes from the
        // wrapper itself.
        assertEquals("Settings", action.text.toString())
        assertEquals(activity.getColor(R.color.works_snackbar_action), action.currentTextColor)
        action.performClick()
        // The dismissal is posted, so the looper must run before isShown turns false.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(clicked)
        assertFalse(view.isShown)
    }

    @Test
    fun failuresGiveTheEmptyWrapper() {
        val activity = activity()
        // A view outside any FrameLayout or CoordinatorLayout leaves Snackbar no parent.
        val wrapper = SnackbarHelper.create(View(activity), R.string.SEARCH_BAR_FILTER_TYPE_ALL_TAP_1)
        // assertSame shows that failures return the single instance given by empty(), not a new
        // one.
        assertSame(SnackbarWrapper.empty(), wrapper)
        assertNull(wrapper.callback)
        // None of these calls may throw on the empty wrapper.
        wrapper.setActionButton { }
        wrapper.show()
        wrapper.dismiss()
        // A container whose view was never set also yields the empty wrapper.
        assertSame(SnackbarWrapper.empty(), SnackbarContainer().forView(R.string.SEARCH_BAR_FILTER_TYPE_ALL_TAP_1))
    }
}
