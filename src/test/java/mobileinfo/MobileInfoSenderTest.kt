/*
 * Builds a MobileInfoSender as the app does, over the signed-in account, and checks what reaches
 * the admin routes of a StubBackend. The sender helper wires one AuthSessionAdapter into the stats
 * provider, the access-log provider, the checker and the sender, so all four see the same session.
 * The first test signs in and checks that a repeat send within the interval adds nothing until
 * resetLastSentTimes is called. The second test never signs in and expects nothing to be sent.
 */
package mobileinfo

import android.app.Application
import android.provider.Settings
import api.provider.AccessLogApiProvider
import api.provider.StatApiProvider
import app.adapter.AuthSessionAdapter
import app.cookie2.WebViewCookieShadow
import app.login2.ActiveAccountManager
import app.prefs.PreferencesCache
import backend.AdminRoutes
import backend.AuthRoutes
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.admin.mobileInfo.api.MobileInfoApiClient
import com.rennedex.works.feature.admin.mobileInfo.api.adminHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.AccountPreferences

/** The usage report as the graph builds it: sender and checker over the signed-in account, the admin API providers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class])
class MobileInfoSenderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = StubBackend().start()
    private val admin = backend.service<AdminRoutes>()

    @After
    fun stop() {
        backend.close()
        // The ptt.server.url property is cleared so it does not carry over into the next test.
        System.clearProperty("ptt.server.url")
    }

    private fun sender(accounts: ActiveAccountManager): MobileInfoSender {
        val account = AuthSessionAdapter(accounts)
        val client = MobileInfoApiClient(StatApiProvider(account), AccessLogApiProvider(account), adminHandler())
        return MobileInfoSender(context, account, PreferencesCache(context), MobileInfoChecker(context, account), client)
    }

    @Test
    fun theSignedInAccountSendsItsStatsAndAccessLogOncePerInterval() = runBlocking {
        // The user must exist on the auth routes before the sign-in below.
        val user = backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
        LoginKit.start(context)
        LoginKit.signIn(backend, user.email, "secret")
        // Sets a known ANDROID_ID so the stats payload can be checked for it under "machineId".
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "android-1")
        val sender = sender(ActiveAccountManager(context, AccountPreferences(context)))

        sender.sendStats()
        sender.sendAccessLog()
        // Each access-log entry is a pair whose first element is the user's id number.
        assertEquals(user.userIdNo, admin.accessLogs.single().first)
        assertEquals("android-1", admin.stats.single()["machineId"].asString)

        // Within the interval nothing goes out again; after a reset both do
        sender.sendStats()
        sender.sendAccessLog()
        // Both counts stay at 1, because the last-sent times recorded by the first sends hold back
        // the second ones.
        assertEquals(1 to 1, admin.stats.size to admin.accessLogs.size)
        // After the reset only stats is sent again, so the stats count goes from 1 to 2 while the
        // access-log count is not checked.
        sender.resetLastSentTimes()
        sender.sendStats()
        assertEquals(2, admin.stats.size)
    }

    @Test
    fun withoutASessionCookieNothingIsSent() = runBlocking {
        LoginKit.start(context)
        // LoginKit is started but there is no signIn, so the session has no cookie.
        val sender = sender(ActiveAccountManager(context, AccountPreferences(context)))
        sender.sendStats()
        sender.sendAccessLog()
        assertTrue(admin.stats.isEmpty() && admin.accessLogs.isEmpty())
    }
}
