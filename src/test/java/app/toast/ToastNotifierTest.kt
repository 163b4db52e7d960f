/*
 * Checks that ToastNotifier shows plain text and string resources as short toasts, and shows
 * nothing once the activity is finishing.
 */
package app.toast

import android.app.Activity
import android.app.Application
import android.widget.Toast
import app.notification2.ToastNotifier
import com.rennedex.works.ptt.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ToastNotifierTest {
    @Test
    fun showsMessagesAndStringsAsShortToastsButNotForAFinishingActivity() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val notifier = ToastNotifier()
        notifier.showToastMessage(activity, "Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
        notifier.showNotificationById(activity, R.string.network_unavailable_message)
        assertEquals("No network connection.", ShadowToast.getTextOfLatestToast())

        // finish() makes isFinishing true, and this is the condition the notifier must respect.
        activity.finish()
        notifier.showToastMessage(activity, "Too late")
        // The count stays at the two earlier toasts, so the message sent after finish was dropped,
        // not queued.
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
