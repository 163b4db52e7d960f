/*
 * Builds a bottom-sheet menu dialog with only cancel and confirm handlers, shows it in a
 * Robolectric activity, and checks its layout and what a confirm click does. The test runs the
 * main looper by hand, so every step that posts work (showing the dialog, clicking a button) is
 * followed by an idle before anything is asserted. The dismiss listener goes on the fragment only
 * after the fragment is found, and one confirm click must run the handler, fire that listener and
 * remove the fragment.
 */
package menu.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle
import dialogmenu.BottomSheetMenuFragment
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
class MenuDialogTest {
    @Test
    fun bottomSheetShowsItsButtonsSideBySideAndClosesOnConfirm() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        // The theme is set before setup so the activity's views inflate under a MaterialComponents
        // theme; getIdentifier looks the theme up by name in the app's package at run time.
        activity.setTheme(activity.resources.getIdentifier("Theme.MaterialComponents.Light", "style", activity.packageName))
        controller.setup()
        var confirmed = false
        var dismissed = false

        MenuDialog.Builder().apply {
            setStyle(CommonMenuStyle.BOTTOM_SHEET)
            setOnCancelClick {}
            setOnConfirmClick { confirmed = true }
        }.build().show(activity)
        // show posts a fragment transaction; without this idle, fragments would still be empty and
        // single() below would throw.
        shadowOf(Looper.getMainLooper()).idle()

        // single() also fails the test unless exactly one fragment was added.
        val fragment = activity.supportFragmentManager.fragments.single() as BottomSheetMenuFragment
        fragment.setOnDismiss { dismissed = true }
        assertTrue(fragment.dialog!!.isShowing)
        // No title was given to the builder, so the title row stays hidden.
        assertEquals(View.GONE, fragment.binding.titleLayout.visibility)
        assertEquals(View.VISIBLE, fragment.binding.buttonLayout.visibility)
        assertEquals(1, fragment.binding.buttonLayout.childCount)
        val cancel = fragment.binding.buttonLayout.findViewById<View>(dialogmenu.R.id.cancel_button)
        val confirm = fragment.binding.buttonLayout.findViewById<View>(dialogmenu.R.id.confirm_button)
        // The row spans the sheet, and its two buttons share it side by side.
        val row = fragment.binding.buttonLayout.getChildAt(0)
        // Checks four facts as two lists: the row is as wide as the button layout, cancel starts
        // at 0, confirm ends at the row's right edge, and the two buttons have equal widths. For
        // example, a 320-wide row gives each button 160.
        assertEquals(listOf(fragment.binding.buttonLayout.width, 0, row.width, cancel.width), listOf(row.width, cancel.left, confirm.right, confirm.width))
        // The message prints both buttons' edges, so a failure shows where they overlapped.
        assertTrue("${cancel.left}-${cancel.right} ${confirm.left}-${confirm.right}", cancel.width > 0 && cancel.right <= confirm.left)
        // The round sheet's contents hold the menu's scroll content.
        assertEquals(fragment.binding.root, fragment.roundBottomSheetBinding!!.bottomSheetContents.getChildAt(0))

        // The click's handler runs through the main looper, so the idle must come before the
        // confirm flag, the dismiss callback and the fragment's removal are checked.
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirmed)
        assertTrue(dismissed)
        assertFalse(fragment.isAdded)
    }
}
