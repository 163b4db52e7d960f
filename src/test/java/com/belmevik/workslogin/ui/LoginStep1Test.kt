package com.belmevik.workslogin.ui

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.view.children
import app.ui.menu.R as MenuR
import com.belmevik.workslogin.model.LoginActivityMode
import com.rennedex.works.ptt.R
import dialogmenu.BottomSheetMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppStartRunner
import java.time.Duration

/** Login step 1 on the manifest's application, drawn as a device draws it. */
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginStep1Test {
    @Test
    fun theCountryWheelTurnsInItsOpenSheetAndOnlyOkAppliesTheTurnedCountry() {
        val app = RuntimeEnvironment.getApplication()
        LoginKit.start(app)
        val intent = Intent(app, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_LOGIN_MODE, LoginActivityMode.START_LOGIN)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        LoginKit.waitUntil { activity.findViewById<View>(R.id.localeText) != null }
        val field = activity.findViewById<TextView>(R.id.localeText)
        fun pick(button: Int): String {
            field.performClick()
            fun shown() = activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetMenuFragment>().singleOrNull()
            LoginKit.waitUntil { shown() != null }
            val sheet = shown()!!
            val wheel = (sheet.binding.root.findViewById<ViewGroup>(MenuR.id.container).getChildAt(0) as ViewGroup)
                .children.filterIsInstance<NumberPicker>().single()
            // A tap on the wheel's lower third turns it to the next country.
            val y = wheel.height * 5f / 6
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.width / 2f, y, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, wheel.width / 2f, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue("the sheet closed at the turn", sheet.dialog?.isShowing == true)
            val turned = wheel.displayedValues[wheel.value]
            sheet.binding.buttonLayout.findViewById<View>(button).performClick()
            LoginKit.waitUntil { !sheet.isAdded }
            return turned
        }
        val before = field.text.toString()
        pick(dialogmenu.R.id.cancel_button)
        assertEquals(before, field.text.toString())
        val turned = pick(dialogmenu.R.id.confirm_button)
        assertEquals("Korea +82", turned)
        assertEquals(turned.substringBefore(" +"), field.text.toString())
    }
}
