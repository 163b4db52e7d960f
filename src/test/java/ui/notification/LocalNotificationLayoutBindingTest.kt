package ui.notification

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.rennedex.works.core.commonui.widget.LocalNotificationLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalNotificationLayoutBindingTest {
    private val dismissals = mutableListOf<Boolean>()

    private fun banner(): LocalNotificationLayout {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.local_notification_layout, null)
        activity.setContentView(root, FrameLayout.LayoutParams(500, FrameLayout.LayoutParams.WRAP_CONTENT))
        val binding = LocalNotificationLayoutBinding(null, arrayOf(root))
        assertSame(binding, root.getTag(androidx.databinding.library.R.id.dataBinding))
        return binding.localNotificationLayout.apply {
            setOnLocalNotificationListener(object : LocalNotificationLayout.OnLocalNotificationListener {
                override fun onDismiss(userAction: Boolean) {
                    dismissals += userAction
                }
            })
        }
    }

    @Test
    fun showsTitleAndHidesOnClose() {
        val banner = banner()
        assertEquals(View.GONE, banner.visibility)

        banner.show("No network connection")
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("No network connection", banner.findViewById<TextView>(R.id.title).text.toString())

        banner.findViewById<View>(R.id.close_button).performClick()
        banner.findViewById<View>(R.id.close_button).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, banner.visibility)
        assertEquals(listOf(true), dismissals)
    }

    private fun swipe(banner: LocalNotificationLayout, dx: Float) {
        val now = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 200f, MotionEvent.ACTION_MOVE to 200f + dx, MotionEvent.ACTION_UP to 200f + dx)) {
            banner.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10f, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun swipePastAFifthOfTheWidthDismisses() {
        val banner = banner()
        banner.show("title")
        shadowOf(Looper.getMainLooper()).idle()

        swipe(banner, -90f)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(0f, banner.x, 0f)
        assertEquals(1f, banner.alpha, 0f)

        swipe(banner, 110f)
        assertEquals(View.GONE, banner.visibility)
        assertEquals(listOf(true), dismissals)
    }
}
