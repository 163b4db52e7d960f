/*
 * Drives the notice flow end to end under Robolectric. A stub back end serves the published
 * notices, a NoticeManager built as in the app fetches them for the signed-in account, and the
 * Compose alert screen shows each notice as a dialog. Each test publishes its notices first and
 * then calls alerts. That helper composes the screen, refreshes the manager with the screen's
 * activity, waits for the expected notice count and idles the looper. Dialogs are then found by
 * their title text among the dialogs Robolectric has shown. After each test the accounts are
 * cleared and the back end is closed.
 */
package notice.manager

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import app.account.AccountManager2
import app.adapter.NoticeEventHandler
import app.adapter.ProfileDetailsAdapter
import app.cookie2.WebViewCookieShadow
import app.login2.ActiveAccountManager
import app.notice.navigation.NoticeIntentLauncher
import backend.AuthRoutes
import backend.NoticeRoutes
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.notice.preference.NoticePreference
import notice.compose.NoticeAlertScreens
import notice.compose.NoticeViewModel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import prefs.AccountPreferences
import ptt.ComposeScreen

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class])
class NoticeAlertsJobTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The back end starts when the test instance is built. JUnit builds one instance per test
     * method, and stop closes it after each one.
     */
    private val backend = StubBackend().start()
    private val server = backend.service<NoticeRoutes>()
    private val preference = NoticePreference(context)

    // made as the graph makes it
    private val manager = NoticeManager(context, ProfileDetailsAdapter(ActiveAccountManager(context, AccountPreferences(context))),
        preference, NoticeIntentLauncher(preference))

    @After
    fun stop() {
        AccountManager2.clearAccounts()
        backend.close()
    }

    /**
     * Publishes one active, after-login popup notice whose title is its uuid, which lets
     * dialog(uuid) find it. The tests use type 2 with an appVersion for update notices. forced
     * sets updateCondition, which the forced test expects to remove the Cancel button.
     */
    private fun publish(uuid: String, type: Int, version: String? = null, forced: Int = 0) = server.publish(JSONObject()
        .put("noticeUuid", uuid).put("noticeType", type).put("loginStage", "after").put("title", uuid).put("detailUrl", "")
        .put("startTime", 1000).put("popupType", 1).put("isActive", 1)
        .put("appVersion", version).put("appUrl", "market://details?id=new").put("updateCondition", forced))

    /** The alerts as the app shows them, over the notices that the manager fetched for the signed-in account. */
    private fun alerts(count: Int): ComposeScreen {
        val screen = ComposeScreen { NoticeAlertScreens.showNoticeAlerts(viewModel = NoticeViewModel(manager), noticeAlertListener = NoticeEventHandler(manager)) }
        // The refresh needs the screen's activity, so the screen is composed first. The wait ends
        // only once the fetched notices reach count, and the idle afterwards lets their dialogs
        // compose.
        manager.refreshWithActivity(screen.activity)
        LoginKit.waitUntil { manager.notices.value.size == count }
        screen.idle()
        return screen
    }

    /**
     * Takes the first shown dialog whose semantics texts include the title. first throws
     * NoSuchElementException if no dialog has it.
     */
    private fun ComposeScreen.dialog(title: String) = ShadowDialog.getShownDialogs().map { it.window!!.decorView }.first { title in texts(it) }

    @Test
    fun theSignedInUsersNoticesPopUpAndTheirButtonsOpenTheStoreOrHideTheNoticeForGood() {
        val user = backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
        LoginKit.start(context)
        LoginKit.signIn(backend, user.email, "secret")
        // The user is signed in before the notices are published, so the fetch in alerts runs for
        // that account.
        publish("n1", 1)
        publish("u1", 2, "1.1.0")
        // Registers an activity for market-scheme VIEW intents, so the update's store link
        // resolves and is recorded as the next started activity.
        shadowOf(context.packageManager).run {
            val store = ComponentName("com.example.store", "Store")
            addActivityIfNotPresent(store)
            addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("market"); addCategory(Intent.CATEGORY_DEFAULT) })
        }

        val screen = alerts(2)
        // The manager fetched exactly once, and that request carried the signed-in user's domain
        // id as a string.
        assertEquals(user.domainId.toString(), server.fetches.single()["domainId"])
        // The latest version comes from the update notice u1 and is not set at once, hence the
        // wait.
        LoginKit.waitUntil { manager.getLatestVersion() == "1.1.0" }
        val update = screen.dialog("u1")
        assertTrue("Cancel" in screen.texts(update))
        // OK on a non-forced update starts the store link given as appUrl.
        screen.click("OK", update)
        assertEquals("market://details?id=new", shadowOf(context).nextStartedActivity.dataString)

        // Agree on the plain notice n1 is the button that hides it for good.
        screen.click("Agree", screen.dialog("n1"))
        // "don't show again" is kept by the app: the next refresh leaves the notice out
        LoginKit.waitUntil { manager.fetchNotices(); manager.notices.value.map { it.uuid } == listOf("u1") }
    }

    @Test
    fun aForcedUpdateOffersNoCancel() {
        // This test signs nobody in, and alerts still expects the one forced notice to come back.
        publish("f1", 2, "2.0", forced = 1)
        val screen = alerts(1)
        val texts = screen.texts(screen.dialog("f1"))
        assertTrue("OK" in texts)
        assertFalse("Cancel" in texts)
    }
}
