/*
 * Starts the real PttApplication under AppStartRunner and checks its start-up behaviour against a
 * locally started back end: services started after login, a returning user reaching Main, notices,
 * forced logout, PTT on logout, objects injected from the graph, token extension with log upload,
 * and the licence gate. The companion installs a key store provider and points the log SDK at a
 * collector server for the whole class, and each test gets a fresh back end that stop closes along
 * with any UI windows. The signIn helpers set up the account; tests then drive activities and
 * services by hand and poll with LoginKit.waitUntil.
 */
package com.rennedex.works.ptt

import android.os.Looper
import app.contact.composeTexts
import app.cookie2.WebViewCookieShadow
import android.content.Intent
import app.login.event.LoginLogoutEvent
import app.login2.ActiveAccountManager
import auth.event.AuthEventBus
import backend.AuthRoutes
import backend.NoticeRoutes
import backend.PolicyRoutes
import backend.PttRoutes
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import keystore.AndroidKeyStoreProvider
import message.UiWindows
import logcollector.LogCollectorServer
import kotlinx.coroutines.runBlocking
import com.rennedex.works.feature.device.DeviceService
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.feature.device.DeviceServiceCommand
import com.rennedex.works.feature.ptt.service.PttService
import com.rennedex.works.ptt.base.main.MainActivity
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import com.rennedex.works.ptt.core.network.mqtt.service.MqttService
import com.rennedex.works.ptt.feature.push.fcm.FcmMessagingService
import pushrouter.PushMessageRouter
import org.json.JSONArray
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.rennedex.works.ptt.base.entry.EntryActivity
import com.rennedex.works.ptt.base.entry.clickText
import ptt.unstickUiDispatcher
import org.robolectric.annotation.Config
import prefs.AccountPreferences
import start.AppStartRunner
import start.internetOn
import java.time.Duration

/** Signs kim@example.com in on the login page and registers the account, as a finished login does; gives the user number. */
internal fun PttApplication.signIn(backend: StubBackend): Long {
    LoginKit.start(this)
    // The user must exist on the auth routes before the sign-in can find it.
    backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
    return LoginKit.signIn(backend, "kim@example.com", "secret").currentAccount!!.userIdNo
}

/** A licensed user signed in, as from an earlier run: the account's session is granted the app's licence. */
internal fun PttApplication.signInLicensed(backend: StubBackend) {
    signIn(backend)
    // The session is looked up by the account manager's user id, so the licence goes to the
    // session the app signed in with.
    val session = LoginKit.session((generatedComponent() as PttComponent).accountManagerProvider.get().userId)
    backend.service<PolicyRoutes>().grantLicence(session, mapOf("PTT.RESTRICTED_USE" to "0"))
}

/**
 * The app's start on the manifest's application, its providers created first: its graph, the start-up
 * chain, the foreground work, the log collector, and the launcher behind the licence.
 */
@RunWith(AppStartRunner::class)
@Config(shadows = [WebViewCookieShadow::class])
class PttApplicationTest {
    companion object {
        /**
         * One collector for the whole class, opened before the first test and closed after the
         * last.
         */
        private val collector = LogCollectorServer()

        @JvmStatic
        @BeforeClass
        fun keyStoreAndCollector() {
            AndroidKeyStoreProvider.install()
            // Set as a system property for the class and cleared in stopCollector.
            System.setProperty("log.collector.url", collector.url)
        }

        @JvmStatic
        @AfterClass
        fun stopCollector() {
            System.clearProperty("log.collector.url")
            collector.close()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as PttApplication
    /**
     * A new back end for each test, closed in stop.
     */
    private val backend = StubBackend().start()

    @After
    fun stop() {
        UiWindows.stop()
        backend.close()
    }

    private fun signIn(): Long = app.signIn(backend)

    private fun until(condition: () -> Boolean) = LoginKit.waitUntil(condition)

    private val graph get() = app.generatedComponent() as PttComponent
    /**
     * The package's launcher intent; one test checks it resolves to EntryActivity.
     */
    private val launch get() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    private fun entry() = Robolectric.buildActivity(EntryActivity::class.java, launch).also { unstickUiDispatcher() }.setup().get()

    /** A licensed user signed in from an earlier run opens the app from the launcher: the entry goes to Main. */
    private fun returningUserEnters(): EntryActivity {
        app.signInLicensed(backend)
        // Finishing marks that the entry has moved on; callers then read the Main intent it
        // started.
        return entry().also { entry -> until { entry.isFinishing } }
    }

    @Test
    fun aLoginStartsTheSignedInUsersServicesThroughTheApplicationsGraph() {
        // The application's own initializer is the same instance the graph provides.
        assertSame(app.appInitializer, graph.appInitializerProvider.get())
        val userNo = signIn()

        var started = false
        // The login event carries a callback; the test waits until it runs before reading the
        // started services.
        runBlocking { AuthEventBus.emit(LoginLogoutEvent.LoginSuccess(userNo) { started = true }) }
        until { started }
        // The user's realtime connection, then the device services, as the platform is asked to start them
        val services = generateSequence { shadowOf(app).nextStartedService }.toList()
        val mqtt = services.indexOfFirst { it.component?.className == MqttService::class.java.name && it.action == MqttService.ACTION_START }
        // The -1 default means an intent without the extra never matches.
        val devices = services.indexOfFirst {
            it.component?.className == DeviceService::class.java.name &&
                it.getIntExtra("EXTRA_DEVICE_COMMAND", -1) == DeviceServiceCommand.START_ALL.value
        }
        // The MQTT start must come before the device START_ALL intent; the list is printed on
        // failure.
        assertTrue(services.toString(), mqtt >= 0 && devices > mqtt)
    }

    @Test
    fun aReturningUserInANewRunGetsTheirServicesAndStaysOnMainWithTheirProfile() {
        val entry = returningUserEnters()
        UiWindows.start()
        // Main is built from the intent the entry started.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
        UiWindows.until { UiWindows.texts().containsAll(listOf("kim", "kim@example.com")) }
        // Main's resume found the profile, so it sent the user to no entry.
        assertNull(shadowOf(main).nextStartedActivity)
        // The user number comes from the back end's auth users, to check that the MQTT start
        // intent carries it.
        val userNo = backend.auth.users.first { it.email == "kim@example.com" }.userIdNo
        val services = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertTrue(services.toString(), services.any {
            it.component?.className == MqttService::class.java.name && it.action == MqttService.ACTION_START &&
                it.getLongExtra(MqttService.EXTRA_USER_ID_NO, 0L) == userNo
        })
        // Main is expected to fetch notices from the back end.
        until { backend.service<NoticeRoutes>().fetches.isNotEmpty() }
    }

    @Test
    fun publishedNoticesShowOnMainAsAlertsAndAnUpdateNoticeSetsTheBadge() {
        // Publishes two after-login popup notices, n1 of type 1 and u1 of type 2, both carrying
        // app version 9.0 and a market URL.
        for ((uuid, type) in listOf("n1" to 1, "u1" to 2)) backend.service<NoticeRoutes>().publish(JSONObject().put("noticeUuid", uuid)
            .put("noticeType", type).put("loginStage", "after").put("title", uuid).put("startTime", 1000).put("popupType", 1)
            .put("isActive", 1).put("appVersion", "9.0").put("appUrl", "market://details?id=new").put("updateCondition", 0))
        val main = shadowOf(returningUserEnters()).nextStartedActivity
        UiWindows.start()
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        UiWindows.until { UiWindows.texts().containsAll(listOf("n1", "Agree", "u1", "Cancel")) }
        val notices = graph.noticeManagerProvider.get()
        // getLatestVersion is expected to return the published appVersion 9.0.
        assertEquals("9.0", notices.getLatestVersion())
        // "Agree" is "don't show again": the next fetch leaves the notice out
        UiWindows.click("Agree")
        // fetchNotices runs on each poll until only u1 is left.
        until { notices.fetchNotices(); notices.notices.value.map { it.uuid } == listOf("u1") }
    }

    @Test
    fun theForcedLogoutAlertShowsOnTheNextEntryOnly() {
        signIn()
        // This data push is expected to log the signed-in user out.
        val push = RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf("sType" to "16", "nType" to "61", "code" to "2", "alertType" to "")).build()
        Robolectric.buildService(FcmMessagingService::class.java).create().get().onMessageReceived(push)
        until { !graph.accountManagerProvider.get().isLoggedIn }
        // Opens the entry twice and counts new dialogs showing the logout text; dialogs shown
        // before each entry are skipped by index.
        val alerts = (1..2).map {
            val shown = ShadowDialog.getShownDialogs().size
            val entry = entry()
            until { "Log in" in composeTexts(entry.window.decorView) }
            ShadowDialog.getShownDialogs().drop(shown).count { app.getString(R.string.push_logout_notification) in composeTexts(it.window!!.decorView) }
        }
        // The alert appears on the first entry only.
        assertEquals(listOf(1, 0), alerts)
    }

    @Test
    fun aLogoutLeavesTheUsersPttChannelAndStopsThePttService() {
        signIn()
        // Joining through the graph's PTT router asks the platform to start PttService; the
        // service is built from that intent.
        graph.createPttRouter().joinChannel(42, "", "Ops")
        val ptt = Robolectric.buildService(PttService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        val media = backend.service<PttRoutes>().mediaServer
        until { media.participants(42).isNotEmpty() && ptt.pttEngine.engineState().value == PttEngine.PttEngineState.CONNECTED }

        // Logout is expected to request PttService again; each poll gathers newly started intents
        // until one targets it, and the first such intent goes to the running service with startId
        // 2.
        graph.accountManagerProvider.get().logout()
        val started = mutableListOf<Intent>()
        until { started += generateSequence { shadowOf(app).nextStartedService }; started.any { it.component?.className == PttService::class.java.name } }
        ptt.onStartCommand(started.first { it.component?.className == PttService::class.java.name }, 0, 2)
        // The room empties and the service stops itself.
        until { media.participants(42).isEmpty() && shadowOf(ptt).isStoppedBySelf }
    }

    @Test
    fun theServicesGetTheirObjectsFromTheApplicationsGraph() {
        val graph = app.generatedComponent() as PttComponent
        val devices = Robolectric.buildService(DeviceService::class.java).create().get()
        // DeviceService's audio route manager is the graph's UI state instance, so both come from
        // one graph.
        assertSame(graph.uiStateProvider.get(), devices.audioRouteManager)
        val push = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        assertTrue(push.pushMessageRouter.get() is PushMessageRouter)
    }

    @Test
    fun theLaunchersActivityInTheForegroundExtendsTheTokenAndTheAppsLogLinesReachTheCollector() {
        signIn()
        // A separate ActiveAccountManager over the same preferences, whose estimated expiry starts
        // at 0.
        val accounts = ActiveAccountManager(app, AccountPreferences(app))
        assertEquals(0L, accounts.estimatedExpireTime)
        unstickUiDispatcher()
        val launcher = Robolectric.buildActivity(EntryActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // AppLifecycleObserver's token extension: the time left that the auth stand-in answered
        until { accounts.estimatedExpireTime > 0 }

        // The log SDK sends the app's lines every 5 s.
        internetOn(app)
        // Advancing the main looper 5 s lets the periodic send run; each post is a JSON array of
        // records, and the sequence ends at the first null from nextPost.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val lines = generateSequence { collector.nextPost(5_000) }.flatMap { post ->
            JSONArray(post).let { records -> (0 until records.length()).map { records.getJSONObject(it).getString("body") } }
        }
        // The login SDK's register line is expected among the collected bodies.
        assertTrue(lines.any { it.startsWith("[WorksLoginSDK] register account") })
        // The user leaves: the licence alert that the launcher shows meanwhile goes with it.
        launcher.pause().stop().destroy()
    }

    @Test
    fun theLauncherStopsAnUnlicensedUserAtTheLicenceAlertWhichClosesTheApp() {
        signIn()
        // The launcher intent resolves to EntryActivity.
        assertEquals(EntryActivity::class.java.name, launch.component!!.className)
        val activity = entry()
        // Without a licence the entry shows the no-licence dialog; pressing OK is expected to
        // finish the activity.
        until { ShadowDialog.getLatestDialog()?.let { "This account has no licence for the app." in composeTexts(it.window!!.decorView) } == true }
        assertTrue(clickText(ShadowDialog.getLatestDialog().window!!.decorView, "OK"))
        assertTrue(activity.isFinishing)
    }
}
