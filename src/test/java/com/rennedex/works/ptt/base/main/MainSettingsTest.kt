/*
 * Runs Main's settings on the real PttApplication through AppStartRunner, against a StubBackend,
 * with native graphics so views get real sizes. main() signs in a licensed user, starts
 * EntryActivity with the launcher intent, waits for it to finish, and then builds MainActivity
 * from the intent the entry started. The settings test taps the settings button at coordinates
 * worked out from the title's bounds. The licence test opens AppInfoActivity directly, after
 * storing a legal notice on the backend.
 */
package com.rennedex.works.ptt.base.main

import android.os.SystemClock
import android.view.MotionEvent
import app.cookie2.WebViewCookieShadow
import backend.AdminRoutes
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.ptt.PttApplication
import com.rennedex.works.ptt.signInLicensed
import com.rennedex.works.ptt.base.entry.EntryActivity
import com.rennedex.works.ptt.base.main.setting.appinfo.AppInfoActivity
import keystore.AndroidKeyStoreProvider
import message.UiWindows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppStartRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ptt.unstickUiDispatcher

/** Main's settings on the manifest's application, at the start's screen size: settings, app info, the legal notice. */
@RunWith(AppStartRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi", shadows = [WebViewCookieShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainSettingsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun keyStore() = AndroidKeyStoreProvider.install()
    }

    private val app = RuntimeEnvironment.getApplication() as PttApplication
    private val backend = StubBackend().start()

    init {
        UiWindows.start()
    }

    @After
    fun stop() {
        UiWindows.stop()
        backend.close()
    }

    /** A signed-in, licensed user starts the app from the launcher, and the entry opens Main. */
    private fun main(): MainActivity {
        app.signInLicensed(backend)
        unstickUiDispatcher()
        val entry = Robolectric.buildActivity(EntryActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Blocks until the entry has decided and is finishing, which is when its started intent
        // can be read.
        LoginKit.waitUntil { entry.isFinishing }
        // Main is built from the intent the entry started, so it receives whatever extras the
        // entry put there.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
    }

    @Test
    fun aTapOnMainsSettingButtonOpensSettingsWithTheAudioRouteAndTheAppInfo() {
        val main = main()
        UiWindows.until { "PTT" in UiWindows.texts() }
        val title = UiWindows.bounds("PTT")
        // A zero width would mean the title was never laid out, so the coordinates below would be
        // meaningless.
        assertTrue(title.width > 0)
        // A finger on the settings button, at the end of the title's row.
        val decor = main.window.decorView
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // x is 28 dp in from the right edge: at 411 dp and xhdpi (density 2) the decor is 822
            // px wide, so x = 822 − 56 = 766, and y is the title's vertical center.
            MotionEvent.obtain(now, now, action, decor.width - 28 * decor.resources.displayMetrics.density, title.center.y, 0)
                .also { decor.dispatchTouchEvent(it) }.recycle()
        }
        UiWindows.until { UiWindows.texts().containsAll(listOf("Settings", "Login info", "Audio output", "App info")) }
        UiWindows.click("App info")
        assertEquals(AppInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theAppInfosLicenceLinkShowsTheLegalNoticeText() {
        // The notice is keyed by the path the app requests; its text is what the last line waits
        // for.
        backend.service<AdminRoutes>().legalNotices["v1.0/license.txt"] = "Licences: okhttp, retrofit"
        unstickUiDispatcher()
        // AppInfoActivity is started with no intent extras at all.
        Robolectric.buildActivity(AppInfoActivity::class.java).setup()
        UiWindows.click("Open-source licences")
        UiWindows.until { "Licences: okhttp, retrofit" in UiWindows.texts() }
    }
}
