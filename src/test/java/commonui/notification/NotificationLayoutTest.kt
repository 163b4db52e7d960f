/*
 * Checks the offline banner that NotificationLayout shows on a BaseComponentActivity screen. Every
 * screen the test builds is bound to the same network-state flow and the same dismiss store, as
 * the app's graph would inject them. The banner view is found by walking the window's view tree.
 * The banner should show while the flow is disconnected, hide on reconnect, and, once closed, stay
 * hidden on screens created later while the network is still down.
 */
package commonui.notification

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.compose.setContent
import com.rennedex.works.core.commonui.network.UiNetworkState
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder
import com.rennedex.works.core.commonui.widget.LocalNotificationLayout
import com.rennedex.works.ptt.R
import com.rennedex.works.ptt.core.commonui.base.BaseComponentActivity
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationLayoutTest {
    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in child order.
     */
    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    @Test
    fun bannerShowsWhileOfflineUntilClosedOnEveryScreen() {
        // Shared across screens, so a change made from one screen is seen by every screen bound to
        // it.
        val network = MutableStateFlow(UiNetworkState.STATE_DISCONNECTED)
        val dismissStore = UiNetworkStateBinder.DismissState.Store()
        // Builds a fresh activity for each call, which shows whether dismissal survives beyond the
        // screen where it happened.
        fun screen(): LocalNotificationLayout {
            val activity = Robolectric.buildActivity(BaseComponentActivity::class.java).setup().get()
            // What the app's graph injects into a screen.
            activity.uiNetworkStateBinder = UiNetworkStateBinder(network, dismissStore)
            activity.setContent { NotificationLayout { } }
            // Lets the composition and the binder's collection run before the view tree is
            // searched.
            shadowOf(Looper.getMainLooper()).idle()
            return activity.window.decorView.find(LocalNotificationLayout::class.java)!!
        }
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        val banner = screen()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("No network connection.", banner.find(TextView::class.java)!!.text.toString())
        network.value = UiNetworkState.STATE_CONNECTED
        // Each flow change reaches the view only after the main looper has run.
        idle()
        assertEquals(View.GONE, banner.visibility)

        network.value = UiNetworkState.STATE_DISCONNECTED
        idle()
        // The close button only works while the banner is shown, so the test goes offline again
        // first.
        banner.findViewById<View>(R.id.close_button).performClick()
        idle()
        assertEquals(UiNetworkStateBinder.DismissState.DISMISSED, dismissStore.state.value)
        // The new screen is still offline, yet its banner stays hidden because the shared store
        // holds DISMISSED.
        assertEquals(View.GONE, screen().visibility)
    }
}
