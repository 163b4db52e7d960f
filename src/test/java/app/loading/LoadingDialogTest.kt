/*
 * Shows a LoadingDialog, checks its message text and that hide() closes it.
 */
package app.loading

import android.app.Application
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingDialogTest {
    @Test
    fun showsMessageAndHides() {
        val app: Application = RuntimeEnvironment.getApplication()
        // Wraps the application in Theme.AppCompat.Light, looked up by resource name, as the
        // context for the dialog.
        val context = ContextThemeWrapper(app, app.resources.getIdentifier("Theme.AppCompat.Light", "style", app.packageName))
        val loading = LoadingDialog(context)
        loading.show()
        // ShadowDialog hands back the dialog that LoadingDialog showed, so its view and showing
        // state can be checked.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(context.getString(R.string.loading_message), dialog.findViewById<TextView>(R.id.loading_indicator_text).text.toString())
        // hide() closes the same dialog that show() opened.
        loading.hide()
        assertFalse(dialog.isShowing)
    }
}
