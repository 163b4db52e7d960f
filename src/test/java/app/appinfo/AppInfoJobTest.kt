/*
 * Opens AppInfoActivity in GraphTestApp, whose activity component injects the network binder and
 * whose view-model map supplies an AppInfoViewModel. That view model is built over a NoticeManager
 * and a NoticeIntentLauncher that share one NoticePreference. An update notice stored in that
 * preference before open decides whether the screen offers a new version and an Update button.
 * Store links resolve only after storeApp registers an activity that views market: URIs. The
 * launcher's openNotice and openUrl are also called directly, to check the store-page fallback,
 * the new-task flag from a non-activity context and that nothing starts from a finishing activity.
 */
package app.appinfo

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.adapter.ProfileDetailsAdapter
import app.base.GraphTestApp
import app.login2.ActiveAccountManager
import app.notice.navigation.NoticeIntentLauncher
import app.notice2.Notice
import backend.StubBackend
import com.belmevik.one.notice.model.NoticeActiveStatus
import com.belmevik.one.notice.model.NoticeType
import com.rennedex.works.feature.notice.preference.NoticePreference
import com.rennedex.works.ptt.base.main.setting.appinfo.AppInfoActivity
import com.rennedex.works.ptt.core.webview.WebViewLoadUrlActivity
import com.rennedex.works.ptt.core.webview.WebViewPredefinedType
import notice.manager.NoticeManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AccountPreferences
import ptt.ComposeScreen

@RunWith(RobolectricTestRunner::class)
@Config(application = GraphTestApp::class)
class AppInfoJobTest {
    /**
     * Stub backend started per test instance; its url is the expected prefix of the terms and
     * privacy page urls.
     */
    private val backend = StubBackend().start()
    private val app = RuntimeEnvironment.getApplication() as GraphTestApp
    /**
     * One preference shared by the launcher, the manager and updateNotice, so a notice stored
     * before open is the one the screen reads.
     */
    private val preference = NoticePreference(app)
    private val launcher = NoticeIntentLauncher(preference)

    @After
    fun stop() = backend.close()

    /** The update notice that the notice manager keeps from the notices server. */
    private fun updateNotice(link: String?) = preference.setLatestUpdateNotice(Notice("u1", NoticeType.UPDATE, 0, null, true, "", "1.1.0",
        "", "1.1.0", link, false, activeStatus = NoticeActiveStatus.ACTIVE, popupType = 1))

    /** An app store on the device, for the store's links. */
    private fun storeApp() = shadowOf(app.packageManager).run {
        // Registers a component that handles VIEW of market: URIs with the default category, so
        // intent resolution finds a store; until this runs, store links start nothing.
        val store = ComponentName("com.example.store", "Store")
        addActivityIfNotPresent(store)
        addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market"); addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** The screen, with its view model made as the graph makes it; the Compose screen reads its windows. */
    private fun open(): Pair<AppInfoActivity, ComposeScreen> {
        val manager = NoticeManager(app, ProfileDetailsAdapter(ActiveAccountManager(app, AccountPreferences(app))), preference, launcher)
        // Registered before the activity is built, so the map already holds the factory when the
        // activity asks for its view model.
        app.viewModels[AppInfoViewModel::class.java] = { AppInfoViewModel(manager, launcher) }
        val activity = Robolectric.buildActivity(AppInfoActivity::class.java).setup().get()
        return activity to ComposeScreen {}.apply { idle() }
    }

    @Test
    fun showsTheVersionsWhoseUpdateOpensTheStoreAndLinksOpenTheTermsAndPrivacyPages() {
        updateNotice("market://details?id=new")
        storeApp()
        val (activity, screen) = open()
        val window = activity.window.decorView
        activity.uiNetworkStateBinder // injected through the activity component, or this throws
        assertTrue(screen.texts(window).containsAll(listOf("App info", "Version 1.0.2.0", "New version available: 1.1.0", "Update")))

        screen.click("Update", window)
        // The Update button opens the notice's own store link.
        assertEquals("market://details?id=new", shadowOf(activity).nextStartedActivity.dataString)
        for ((link, page) in listOf("Terms of service" to WebViewPredefinedType.TERMS_OF_SERVICE, "Privacy policy" to WebViewPredefinedType.PRIVACY_POLICY)) {
            screen.click(link, window)
            val started = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(WebViewLoadUrlActivity::class.java.name, started.component!!.className)
            // If page.url() contains the backend url, the expected value is page.url() from that
            // url on. Otherwise substringAfter returns it whole and the backend url is put in
            // front.
            assertEquals(backend.url + page.url().substringAfter(backend.url), started.getStringExtra(WebViewLoadUrlActivity.LOAD_URL_KEY))
        }
    }

    @Test
    fun theLatestVersionHasNoUpdateButton() {
        // No update notice is stored, so the screen shows the latest-version text and no Update
        // button.
        val (activity, screen) = open()
        val texts = screen.texts(activity.window.decorView)
        assertTrue("You have the latest version." in texts)
        assertFalse("Update" in texts)
    }

    @Test
    fun storeLinksFallBackToTheStorePageAndNeedAStoreAndALiveScreen() {
        val (activity, _) = open()
        // No store app is registered yet, so openNotice starts nothing.
        launcher.openNotice(activity)
        assertNull(shadowOf(activity).nextStartedActivity)

        storeApp()
        launcher.openNotice(activity)
        // With no update notice stored, openNotice falls back to the store page for
        // com.example.app.
        assertEquals("market://details?id=com.example.app", shadowOf(activity).nextStartedActivity.dataString)
        launcher.openUrl(app, "")
        // From the application context the launch needs FLAG_ACTIVITY_NEW_TASK; only that bit is
        // masked out of the flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.finish()
        // Once the activity is finishing, even a resolvable market link starts nothing.
        launcher.openUrl(activity, "market://details?id=new")
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
