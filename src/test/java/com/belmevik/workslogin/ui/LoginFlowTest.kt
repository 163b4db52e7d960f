package com.belmevik.workslogin.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.rennedex.works.ptt.R
import app.cookie2.WebViewCookieShadow
import app.account.store.LoginPreferenceStore
import backend.AuthRoutes
import backend.StubBackend
import com.belmevik.workslogin.model.LoginActivityMode
import com.belmevik.workslogin.ui.login.step1.LoginStep1Fragment
import com.belmevik.workslogin.ui.login.step2.LoginStep2Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class])
class LoginFlowTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var backend: StubBackend
    private lateinit var user: AuthRoutes.User

    @Before
    fun start() {
        backend = StubBackend().start()
        user = backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("ptt.server.url")
    }

    @Test
    fun anIdThenItsPasswordOnTheLoginPageSignInAndEndTheLoginScreen() {
        val login = LoginKit.start(context)
        val intent = Intent(context, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_LOGIN_MODE, LoginActivityMode.START_LOGIN)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

        LoginKit.waitUntil { LoginKit.shown<Fragment>(activity)?.view != null }
        val step1 = LoginKit.shown<LoginStep1Fragment>(activity)!!.requireView()
        step1.findViewById<EditText>(R.id.loginNameInput).setText(user.email)
        step1.findViewById<View>(R.id.loginStart).performClick()

        // The domain check passes: the password page of the auth server opens for the ID
        LoginKit.waitUntil { LoginKit.shown<Fragment>(activity) is LoginStep2Fragment }
        val step2 = LoginKit.shown<LoginStep2Fragment>(activity)!!
        LoginKit.waitUntil { shadowOf(step2.webView).lastLoadedUrl != null }
        assertEquals(LoginKit.deviceLoginUrl(user.email), shadowOf(step2.webView).lastLoadedUrl)

        LoginKit.submitPassword(backend, step2.webView, "secret")
        LoginKit.waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(user.email, login.currentAccount!!.userId)
        assertEquals("userid", LoginPreferenceStore(context).getPreferences().getString("recent_login_method", null))
    }
}
