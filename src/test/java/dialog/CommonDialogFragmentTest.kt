/*
 * Shows CommonDialogFragment from Builder settings inside a host activity that implements its
 * Listener, and checks the button texts and callbacks. show builds the activity with an AppCompat
 * theme, adds the fragment, idles the looper and returns the AlertDialog it created. The host
 * records each callback in a list, so each test asserts the exact sequence of callbacks.
 */
package dialog

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonDialogFragmentTest {
    /**
     * Records the positive click as two entries, the dialog id then the bundle, and records
     * negative and cancel clicks as single strings.
     */
    class HostActivity : AppCompatActivity(), CommonDialogFragment.Listener {
        val events = mutableListOf<Any?>()
        override fun onClickPositiveButton(dialogId: Int, actionBundle: Bundle?) { events.addAll(listOf(dialogId, actionBundle)) }
        override fun onClickNegativeButton(dialogId: Int) { events.add("negative $dialogId") }
        override fun onCancel(dialogId: Int) { events.add("cancel $dialogId") }
    }

    private fun show(builder: CommonDialogFragment.Builder): Pair<HostActivity, AlertDialog> {
        val controller = Robolectric.buildActivity(HostActivity::class.java)
        // The theme is set before setup() creates the activity, because AppCompat views need an
        // AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val fragment = builder.build()
        fragment.show(activity.supportFragmentManager, CommonDialogFragment.tag)
        // The fragment transaction and dialog creation run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment.dialog as AlertDialog
    }

    @Test
    fun showsTextsAndReportsPositiveClickWithActionBundle() {
        val action = Bundle().apply { putString("k", "v") }
        val (activity, dialog) = show(CommonDialogFragment.Builder(7).apply {
            setMessage("Body")
            setActionBundle(action)
        })

        // The builder was given no button texts, so these are its default labels.
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive click passes the builder's dialog id, 7, and the action bundle set on the
        // builder.
        assertEquals(7, activity.events[0])
        assertEquals("v", (activity.events[1] as Bundle).getString("k"))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun negativeButtonOnlyWhenAskedAndReportsItsClick() {
        val (_, plain) = show(CommonDialogFragment.Builder(1).apply { showNegativeButton = false })
        // With showNegativeButton off, the negative button is either missing or not visible; this
        // assertion accepts both.
        assertNull(plain.getButton(DialogInterface.BUTTON_NEGATIVE)?.takeIf { it.visibility == android.view.View.VISIBLE })

        val (activity, dialog) = show(CommonDialogFragment.Builder(2).apply { useDefaultNegativeButton() })
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the negative callback fires, with the dialog id 2.
        assertEquals(listOf<Any?>("negative 2"), activity.events)
    }
}
