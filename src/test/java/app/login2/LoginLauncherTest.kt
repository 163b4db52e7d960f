/*
 * Tests LoginActivityLauncher and ActiveAccountManager against a StubBackend holding one user,
 * while collecting every AuthEventBus event in events from a main-thread coroutine. Each test
 * starts its own backend and LoginKit and, afterwards, cancels the collector, closes the backend
 * and clears the server URL property. The launcher test goes through every result of the login
 * screen and of the info screen; the account tests extend a token and log out, once successfully
 * and once after the server session is gone.
 */
package app.login2

import account2.AccountViewModel
import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import app.cookie2.WebViewCookieShadow
import app.login.LoginManager
import app.login.event.LoginLogoutEvent
import auth.event.AuthEventBus
import kotlinx.coroutines.runBlocking
import backend.AuthRoutes
import backend.StubBackend
import com.belmevik.workslogin.model.LoginActivityMode
import com.belmevik.workslogin.ui.LoginActivity
import com.belmevik.workslogin.ui.LoginKit
import com.belmevik.workslogin.ui.info.LoginInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import login.CaptureHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AccountPreferences

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class])
class LoginLauncherTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var backend: StubBackend
    private lateinit var user: AuthRoutes.User
    private val events = mutableListOf<Any?>()
    /**
     * A main-dispatcher scope, so the collector started in start() runs as the looper is idled;
     * stop() cancels it so collectors from earlier tests do not keep running.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    @Before
    fun start() {
        backend = StubBackend().start()
        // The backend gets the user whose email and password the tests sign in with.
        user = backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
        LoginKit.start(context)
        scope.launch { AuthEventBus.events.collect { events += it } }
    }

    @After
    fun stop() {
        scope.cancel()
        backend.close()
        System.clearProperty("ptt.server.url")
    }

    @Test
    fun theLauncherOpensTheScreensAndTurnsTheirResultsIntoCallbacksAndEvents() {
        // The launcher is built after create but before start, the point at which an activity can
        // still register for results.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val host = controller.get()
        val launcher = LoginActivityLauncher(host)
        controller.start().resume()
        val heard = mutableListOf<String>()
        launcher.setLoginCallback(object : CaptureHost {
            override fun onLoginSucceeded() { heard += "succeeded" }
            override fun onLoginCanceled() { heard += "canceled" }
            override fun onLoginError(errorMessage: String) { heard += errorMessage }
        })

        // An SSO link to a host that is not the service's starts nothing
        launcher.startSsoLogin("0", "https://evil.example/login")
        assertNull(shadowOf(host).nextStartedActivityForResult)

        // Starts a login, checks that it opens LoginActivity in START_LOGIN mode, optionally signs
        // the user in on the backend, and then delivers the given result to the host.
        fun login(resultCode: Int, signIn: Boolean = false) {
            launcher.startLogin()
            val login = shadowOf(host).nextStartedActivityForResult
            assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
            assertEquals(LoginActivityMode.START_LOGIN, login.intent.getSerializableExtra(LoginActivity.EXTRA_LOGIN_MODE))
            if (signIn) LoginKit.signIn(backend, user.email, "secret")
            shadowOf(host).receiveResult(login.intent, resultCode, Intent())
        }
        // A cancel, an OK without an account and an OK after signing in give the three callbacks
        // in that order.
        login(Activity.RESULT_CANCELED)
        // OK without a signed-in account is an error
        login(Activity.RESULT_OK)
        login(Activity.RESULT_OK, signIn = true)
        // A login is handed to the app's start-up chain, which calls back once the services started
        LoginKit.waitUntil { events.any { it is LoginLogoutEvent.LoginSuccess } }
        // Exactly one LoginSuccess event is expected, and its onSuccess is run here.
        runBlocking { events.filterIsInstance<LoginLogoutEvent.LoginSuccess>().single().onSuccess() }
        // With an account stored, a login opens on the shared-account list
        launcher.startLogin()
        assertEquals(LoginActivityMode.SHARE_ACCOUNT_LIST,
            shadowOf(host).nextStartedActivityForResult.intent.getSerializableExtra(LoginActivity.EXTRA_LOGIN_MODE))
        // The callbacks heard match the three login results, with "account is null" for the OK
        // result that had no account.
        assertEquals(listOf("canceled", "account is null", "succeeded"), heard)

        launcher.showLoginInfo()
        val info = shadowOf(host).nextStartedActivityForResult
        assertEquals(LoginInfoActivity::class.java.name, info.intent.component!!.className)
        // A logout result of SuccessChangeAccount is turned into a ChangeAccount event.
        shadowOf(host).receiveResult(info.intent, Activity.RESULT_OK, LoginManager.createLogoutResultIntent(
            com.belmevik.workslogin.model.LogoutResult.SuccessChangeAccount))
        LoginKit.waitUntil { LoginLogoutEvent.ChangeAccount in events }
    }

    @Test
    fun theActiveAccountExtendsItsTokenAndLogsOutFromTheSettings() {
        LoginKit.signIn(backend, user.email, "secret")
        val accounts = ActiveAccountManager(context, AccountPreferences(context))
        assertTrue(accounts.isLoggedIn)
        var extended = false
        accounts.extendToken(onSuccess = { extended = true }, onFailed = {})
        LoginKit.waitUntil { extended }
        // The extended token is expected to expire an hour from now, give or take a minute.
        val expected = System.currentTimeMillis() / 1000 + 3600
        assertTrue(Math.abs(accounts.estimatedExpireTime - expected) < 60)

        // Logging out sends LogoutPreProcess before any other login event, ends with
        // LogoutSuccess, signs the user out on the server and leaves the account logged out.
        AccountViewModel(accounts).logout()
        LoginKit.waitUntil { LoginLogoutEvent.LogoutSuccess in events }
        assertEquals(LoginLogoutEvent.LogoutPreProcess, events.first { it is LoginLogoutEvent })
        assertFalse(backend.service<AuthRoutes>().isSignedIn(user))
        assertFalse(accounts.isLoggedIn)
    }

    @Test
    fun aTokenThatCannotBeExtendedFailsAndLogsOut() {
        LoginKit.signIn(backend, user.email, "secret")
        val accounts = ActiveAccountManager(context, AccountPreferences(context))
        // The session ends on the server (another device logged it out)
        backend.close()
        // The new backend has no session for the user, so the extension fails, calling onFailed
        // and sending LogoutFail.
        backend = StubBackend().start()
        var failed = false
        accounts.extendToken(onSuccess = {}, onFailed = { failed = true })
        LoginKit.waitUntil { failed && LoginLogoutEvent.LogoutFail in events }
    }
}
