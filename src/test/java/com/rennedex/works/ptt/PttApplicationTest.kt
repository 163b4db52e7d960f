package com.rennedex.works.ptt

import android.os.Looper
import app.contact.composeTexts
import app.cookie2.WebViewCookieShadow
import app.login.event.LoginLogoutEvent
import app.login2.ActiveAccountManager
import auth.event.AuthEventBus
import backend.AuthRoutes
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import keystore.AndroidKeyStoreProvider
import logcollector.LogCollectorServer
import kotlinx.coroutines.runBlocking
import com.rennedex.works.feature.device.DeviceService
import com.rennedex.works.feature.device.DeviceServiceCommand
import com.rennedex.works.ptt.core.network.mqtt.service.MqttService
import com.rennedex.works.ptt.feature.push.fcm.FcmMessagingService
import pushrouter.PushMessageRouter
import org.json.JSONArray
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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

/**
 * The app's start on the manifest's application, its providers created first: its graph, the start-up
 * chain, the foreground work, the log collector, and the launcher behind the licence.
 */
@RunWith(AppStartRunner::class)
@Config(shadows = [WebViewCookieShadow::class])
class PttApplicationTest {
    companion object {
        private val collector = LogCollectorServer()

        @JvmStatic
        @BeforeClass
        fun keyStoreAndCollector() {
            AndroidKeyStoreProvider.install()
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
    private val backend = StubBackend().start()

    @After
    fun stop() {
        backend.close()
    }

    private fun signIn(): Long {
        LoginKit.start(app)
        backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
        val account = LoginKit.signIn(backend, "kim@example.com", "secret").currentAccount!!
        return account.userIdNo
    }

    private fun until(condition: () -> Boolean) = LoginKit.waitUntil(condition)

    @Test
    fun aLoginStartsTheSignedInUsersServicesThroughTheApplicationsGraph() {
        val graph = app.generatedComponent() as PttComponent
        assertSame(app.appInitializer, graph.appInitializerProvider.get())
        val userNo = signIn()

        var started = false
        runBlocking { AuthEventBus.emit(LoginLogoutEvent.LoginSuccess(userNo) { started = true }) }
        until { started }
        // The user's realtime connection, then the device services, as the platform is asked to start them
        val services = generateSequence { shadowOf(app).nextStartedService }.toList()
        val mqtt = services.indexOfFirst { it.component?.className == MqttService::class.java.name && it.action == MqttService.ACTION_START }
        val devices = services.indexOfFirst {
            it.component?.className == DeviceService::class.java.name &&
                it.getIntExtra("EXTRA_DEVICE_COMMAND", -1) == DeviceServiceCommand.START_ALL.value
        }
        assertTrue(services.toString(), mqtt >= 0 && devices > mqtt)
    }

    @Test
    fun theServicesGetTheirObjectsFromTheApplicationsGraph() {
        val graph = app.generatedComponent() as PttComponent
        val devices = Robolectric.buildService(DeviceService::class.java).create().get()
        assertSame(graph.uiStateProvider.get(), devices.audioRouteManager)
        val push = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        assertTrue(push.pushMessageRouter.get() is PushMessageRouter)
    }

    @Test
    fun theLaunchersActivityInTheForegroundExtendsTheTokenAndTheAppsLogLinesReachTheCollector() {
        signIn()
        val accounts = ActiveAccountManager(app, AccountPreferences(app))
        assertEquals(0L, accounts.estimatedExpireTime)
        unstickUiDispatcher()
        val launcher = Robolectric.buildActivity(EntryActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // AppLifecycleObserver's token extension: the time left that the auth stand-in answered
        until { accounts.estimatedExpireTime > 0 }

        // The log SDK sends the app's lines every 5 s.
        internetOn(app)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val lines = generateSequence { collector.nextPost(5_000) }.flatMap { post ->
            JSONArray(post).let { records -> (0 until records.length()).map { records.getJSONObject(it).getString("body") } }
        }
        assertTrue(lines.any { it.startsWith("[WorksLoginSDK] register account") })
        // The user leaves: the licence alert that the launcher shows meanwhile goes with it.
        launcher.pause().stop().destroy()
    }

    @Test
    fun theLauncherStopsAnUnlicensedUserAtTheLicenceAlertWhichClosesTheApp() {
        signIn()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(EntryActivity::class.java.name, launch.component!!.className)
        unstickUiDispatcher()
        val activity = Robolectric.buildActivity(EntryActivity::class.java, launch).setup().get()
        until { ShadowDialog.getLatestDialog()?.let { "This account has no licence for the app." in composeTexts(it.window!!.decorView) } == true }
        assertTrue(clickText(ShadowDialog.getLatestDialog().window!!.decorView, "OK"))
        assertTrue(activity.isFinishing)
    }
}
