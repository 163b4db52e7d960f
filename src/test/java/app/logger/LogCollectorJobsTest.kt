/*
 * Runs the log collection as the app starts it and reads what a local collector server receives.
 * The setup before each test points the SDK at the collector, registers the SDK's content
 * provider, starts AppLogger over again for the new Application, adds a NeloLogger output, grants
 * network to both contexts and waits for the SDK thread. The tests cover buffered app logs, crash
 * reports sent from the crash dialog, and a suspicious ANR saved by the watchdog. receivedRecord
 * reads posts from the collector until one holds a matching record.
 */
package app.logger

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.Process
import app.config.CrashDialogConfig
import app.cyvevik.crash.NeloCrashHandler
import app.cyvevik.crash.NeloMessages
import app.cyvevik.event.EventTracker
import app.cyvevik.storage.AppVersionStore
import app.logging.LogManager
import com.naver.nelo.sdk.android.CrashReportMode
import com.naver.nelo.sdk.android.buffer.NeloDataContentProvider
import com.naver.nelo.sdk.android.crash.CrashReportDialog
import logcollector.LogCollectorServer
import logger.switchmap.NeloLogger
import logging.LoggerFactory
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The log-collector jobs, run the way the app starts them: the manifest's provider first, then the
 * NeloLogger output that the app registers with LogManager; the collector is the local stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LogCollectorJobsTest {
    @Before
    fun startLikeTheApp() {
        // The collector URL is set before AppLogger.init, so it applies to what init sets up.
        System.setProperty("log.collector.url", collector.url)
        Robolectric.setupContentProvider(NeloDataContentProvider::class.java, "com.rennedex.works.ptt.NeloDataContentProvider")
        // Each test gets a new Application while the SDK's objects live on: point them at it.
        AppLogger.getIsAlreadyInit().set(false)
        AppLogger.init(RuntimeEnvironment.getApplication())
        LogManager.addOutputStream(NeloLogger("ptt-project"))
        grantNetwork(RuntimeEnvironment.getApplication())
        // The SDK keeps its own context, which needs the internet capability as well as the app's.
        grantNetwork(NeloMessages.context!!)
        waitForSdkThread()
    }

    companion object {
        /**
         * One collector serves every test in the class and is closed once after all of them.
         */
        private val collector = LogCollectorServer()

        @AfterClass
        @JvmStatic
        fun stop() {
            System.clearProperty("log.collector.url")
            collector.close()
        }
    }

    @Test
    fun appLogsAreBufferedAndPostedToTheCollector() {
        // An error with the tag Chat; flush sends it without waiting for the buffer to fill.
        LoggerFactory.getLogger("Chat").error(IllegalStateException("boom")) { "send failed" }
        AppLogger.flush()

        val sent = receivedRecord { it.optString("body") == "send failed" }
        assertEquals("Chat", sent.getString("C_LogTag"))
        assertEquals("ERROR", sent.getString("logLevel"))
    }

    @Test
    fun crashDialogSendsTheCrashWhenTheUserAgrees() {
        // The mode is set back to SILENT in finally, so later tests do not open the dialog.
        CrashDialogConfig.crashReportMode = CrashReportMode.DIALOG
        try {
            NeloCrashHandler.uncaughtException(Thread.currentThread(), IllegalArgumentException("bad state"))
        } finally {
            CrashDialogConfig.crashReportMode = CrashReportMode.SILENT
        }
        // The handler does not send the crash itself; it starts CrashReportDialog, which is
        // recorded as the next started activity.
        val started: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CrashReportDialog::class.java.name, started.component?.className)

        Robolectric.buildActivity(CrashReportDialog::class.java, started).setup()
        // Agreeing in the dialog sends the crash, which the collector receives with the FATAL
        // level.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sent = receivedRecord { it.optString("body") == "java.lang.IllegalArgumentException: bad state" }
        assertEquals("FATAL", sent.getString("logLevel"))
    }

    @Test
    fun watchdogSavesASuspiciousAnrWhenTheMainThreadStopsAnswering() {
        // The main looper is paused under Robolectric, so the watchdog's ticker never runs.
        anr.AnrManager.hashCode()
        // Polls the saved ANRs every 200 ms for up to 8 seconds, because the watchdog reports from
        // its own thread.
        val deadline = System.currentTimeMillis() + 8_000
        var saved = AppVersionStore.loadSuspiciousAnrs()?.values?.firstOrNull()
        while (saved == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(200)
            saved = AppVersionStore.loadSuspiciousAnrs()?.values?.firstOrNull()
        }
        assertNotNull(saved)
        assertEquals(Process.myPid(), saved!!.pid)
        assertEquals("ANR detected by NELO", saved.log!!.toJson().getString("body"))
    }

    /**
     * Collects every record from each post and returns the first match; it waits up to 5 seconds
     * for each post and fails, listing all the records seen, once no post arrives.
     */
    private fun receivedRecord(match: (JSONObject) -> Boolean): JSONObject {
        val seen = ArrayList<JSONObject>()
        while (true) {
            val body = collector.nextPost(5_000) ?: break
            val records = JSONArray(body)
            for (i in 0 until records.length()) seen.add(records.getJSONObject(i))
            seen.firstOrNull(match)?.let { return it }
        }
        throw AssertionError("not received; got $seen")
    }

    /**
     * Gives the active network the internet capability, so the logger sees a connection.
     */
    private fun grantNetwork(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * Waits up to 5 seconds for a runnable queued on EventTracker to run; the result of await is
     * not checked, so a timeout also lets setup go on.
     */
    private fun waitForSdkThread() {
        val done = CountDownLatch(1)
        EventTracker.track(Runnable { done.countDown() })
        done.await(5, TimeUnit.SECONDS)
    }
}
