/*
 * Checks the PTT gesture setting end to end against GestureSettingsStore. The settings screen
 * saves the chosen gesture and reports back clicks. The setting row shows the saved gesture and
 * reports its own click. The store reads an unknown code as hold to talk.
 */
package ptt.gesture.ui

import android.app.Application
import android.content.Context
import com.rennedex.works.feature.ptt.ui.setting.PttTalkGestureType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ptt.ComposeScreen
import settings.ptt.GestureSettingsStore

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PttGestureSettingsJobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val store = GestureSettingsStore(app)

    @Test
    fun choosingTapToTalkIsSavedAndShownOnTheSettingRow() {
        val calls = mutableListOf<String>()
        val settings = ComposeScreen {
            PttGestureSettingScreen(viewModel = PttGestureSettingViewModel(store), onBackButtonClick = { calls += "back" })
        }
        assertTrue(settings.texts().containsAll(listOf("Talk button gesture", "Hold to talk", "Tap to talk")))
        settings.click("Tap to talk")
        // A fresh store reads the choice, so it was written to shared preferences and not only
        // held in the view model.
        assertEquals(PttTalkGestureType.TAP_TO_TALK, GestureSettingsStore(app).getGestureType())
        // TYPE_BACK is matched among texts and content descriptions, so here it is the back
        // button's description.
        settings.click("TYPE_BACK")
        assertEquals(listOf("back"), calls)

        val route = ComposeScreen {
            PttSettingRoute(viewModel = PttGestureTypeViewModel(store), onPttSettingClick = { calls += "open" })
        }
        // The row shows the gesture chosen on the first screen, because both view models read the
        // same store.
        assertEquals(listOf("Push to talk", "Talk button gesture", "Tap to talk"), route.texts())
        route.click("Tap to talk")
        assertEquals(listOf("back", "open"), calls)
    }

    @Test
    fun anUnknownCodeReadsAsHoldToTalkAndAnotherStoresChangeIsSeen() {
        // Writes a code that matches no gesture straight into the store's preferences file. commit
        // is synchronous, so the read below sees it.
        app.getSharedPreferences("GestureSettingsStore", Context.MODE_PRIVATE).edit().putInt("PTT_GESTURE_TYPE", 7).commit()
        assertEquals(PttTalkGestureType.HOLD_TO_TALK, store.getGestureType())
        // Another instance writes here and store reads the new value, so the store does not keep a
        // value it read earlier.
        GestureSettingsStore(app).setGestureType(PttTalkGestureType.TAP_TO_TALK)
        assertEquals(PttTalkGestureType.TAP_TO_TALK, store.getGestureType())
    }
}
