package ui.roundbottomsheet

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.belmevik.core.ui.common.bottomsheet.model.BottomSheetHeightType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoundBottomSheetDialogFragmentTest {
    class CompactSheet : RoundBottomSheetDialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            setBottomSheetHeightType(BottomSheetHeightType.COMPACT)
            return super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    @Test
    fun nonBasicSheetTakesItsShareOfTheScreenHeight() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        activity.setTheme(activity.resources.getIdentifier("Theme.MaterialComponents.Light", "style", activity.packageName))
        controller.setup()
        val fragment = CompactSheet()
        fragment.show(activity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(android.R.id.content).requestLayout()
        shadowOf(Looper.getMainLooper()).idle()

        val screenHeight = activity.findViewById<View>(android.R.id.content).height
        assertTrue(screenHeight > 0)
        assertEquals((0.5f * screenHeight).toInt(), fragment.roundBottomSheetBinding!!.bottomSheetContainer.layoutParams.height)
    }
}
