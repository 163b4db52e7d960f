/*
 * Exercises the three MenuItem2 kinds: Title, Buttons and ItemPicker. Each builds its view for a
 * position and a CommonMenuStyle, and reports user actions to MenuCallbacks. The callbacks append
 * each action as a (position, item, dismiss) triple to actions, so assertions read the newest
 * entry. The second test writes three items into one Parcel one after another and reads them back
 * through their CREATORs in the same order, relying on the items' equality.
 */
package app.menu

import android.app.Application
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.children
import callbacks.MenuCallbacks
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.menu.MenuItemView

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MenuItem2Test {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Looks up the MaterialComponents light style by name in the app package, so the menu layouts
     * inflate under a Material theme.
     */
    private val context = ContextThemeWrapper(app, app.resources.getIdentifier("Theme.MaterialComponents.Light", "style", app.packageName))
    /**
     * Every onMenuAction call is appended here, in order.
     */
    private val actions = mutableListOf<Triple<Int?, MenuItem2?, Boolean>>()
    private val callbacks = object : MenuCallbacks {
        override fun onMenuAction(position: Int?, elem: MenuItem2?, dismiss: Boolean) {
            actions += Triple(position, elem, dismiss)
        }
    }

    @Test
    fun itemsBuildTheirViewsAndReportActions() {
        val title = MenuItem2.Title("Sort", null, null, null)
        val sheetTitle = title.createView(context, 0, CommonMenuStyle.BOTTOM_SHEET, callbacks).rootView
        assertEquals("Sort", sheetTitle.findViewById<TextView>(R.id.title_text).text)
        // With its three nullable arguments left null, the title hides its icon view.
        assertEquals(View.GONE, sheetTitle.findViewById<View>(R.id.title_icon).visibility)
        // The context-menu style builds a MenuItemView rather than the bottom-sheet layout.
        assertTrue(title.createView(context, 0, CommonMenuStyle.CONTEXT_MENU, callbacks) is MenuItemView)

        var confirmed = false
        // Built with null as its first argument, the buttons item hides its cancel button; the
        // lambda runs on confirm.
        val buttons = MenuItem2.Buttons(null) { confirmed = true }
        val buttonsView = buttons.createView(context, 1, CommonMenuStyle.BOTTOM_SHEET, callbacks).rootView
        assertEquals(View.GONE, buttonsView.findViewById<View>(R.id.cancel_button).visibility)
        buttonsView.findViewById<View>(R.id.confirm_button).performClick()
        assertTrue(confirmed)
        // Confirming reports no position and no item, with dismiss set to true.
        assertEquals(Triple(null, null, true), actions.last())

        var picked: MenuItem2.ItemPicker? = null
        // Two columns of choices with starting indexes 0 and 1; the lambda receives the picker
        // after a change.
        val picker = MenuItem2.ItemPicker(arrayListOf(listOf("a", "b"), listOf("x", "y")), arrayListOf(0, 1)) { picked = it }
        val pickerView = picker.createView(context, 2, CommonMenuStyle.BOTTOM_SHEET, callbacks).rootView
        // The container's first child holds one NumberPicker per column, in column order.
        val columns = (pickerView.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ViewGroup)
            .children.filterIsInstance<NumberPicker>().toList()
        assertEquals(listOf(0, 1), columns.map { it.value })
        columns[0].value = 1
        // Setting value from code does not fire NumberPicker's listener, so the test calls the
        // recorded listener itself with old 0 and new 1.
        shadowOf(columns[0]).onValueChangeListener.onValueChange(columns[0], 0, 1)
        assertEquals(listOf(1, 1), picked!!.selectedIndexes)
        // A picker change reports its own position 2 and the updated item, without dismissing the
        // menu.
        assertEquals(Triple(2, picked, false), actions.last())
    }

    @Test
    fun itemsSurviveAParcel() {
        // Two of the optional values are set, so the round trip covers non-null fields too.
        val title = MenuItem2.Title("t", 5, null, 7)
        val picker = MenuItem2.ItemPicker(listOf(listOf("a"), listOf("b", "c")), listOf(0, 1), true)
        val parcel = Parcel.obtain()
        title.writeToParcel(parcel, 0)
        picker.writeToParcel(parcel, 0)
        MenuItem2.Buttons(false).writeToParcel(parcel, 0)
        // Rewinds to the start; each CREATOR must read its item in the order the items were
        // written.
        parcel.setDataPosition(0)
        assertEquals(title, MenuItem2.Title.CREATOR.createFromParcel(parcel))
        assertEquals(picker, MenuItem2.ItemPicker.CREATOR.createFromParcel(parcel))
        assertEquals(MenuItem2.Buttons(false), MenuItem2.Buttons.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
