/*
 * Opens ContextMenuFragment in a Robolectric activity with a title item and a buttons item passed
 * as arguments. It checks that each item becomes one row in the dialog, and that pressing confirm
 * runs the item's callback and removes the fragment.
 */
package dialogmenu

import android.app.Application
import android.os.Looper
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.menu.MenuItem2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContextMenuFragmentTest {
    @Test
    fun showsItemsAndClosesOnConfirm() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        // The Material theme is applied before setup(), so it is in place when the activity's
        // views and the dialog are created.
        activity.setTheme(activity.resources.getIdentifier("Theme.MaterialComponents.Light", "style", activity.packageName))
        controller.setup()
        var confirmed = false
        val fragment = ContextMenuFragment().apply {
            arguments = android.os.Bundle().apply {
                putParcelableArrayList("args_items", arrayListOf<MenuItem2>(MenuItem2.Title("Menu", null, null, null), MenuItem2.Buttons(null) { confirmed = true }))
            }
        }
        fragment.show(activity.supportFragmentManager, null)
        // Idling the main looper runs the posted fragment transaction, so binding and the dialog
        // exist before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val elements = fragment.binding.elementsLayout
        assertEquals(2, elements.childCount)
        assertTrue(fragment.dialog!!.isShowing)
        elements.getChildAt(1).findViewById<android.view.View>(R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirmed)
        assertFalse(fragment.isAdded)
    }
}
