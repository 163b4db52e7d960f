/*
 * Tests the account-info screen (LoginInfoActivity) against a StubBackend with one user added
 * before each test. LoginKit.signIn signs that user in and registers the account before the screen
 * opens. open waits until the ID row shows text, which means the account info has loaded. One test
 * turns 2-step verification off and logs out, checking the server and the manager afterwards. The
 * other takes the network away through the ConnectivityManager shadow and then restores it for the
 * retry.
 */
package com.belmevik.workslogin.ui.info

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.cookie2.WebViewCookieShadow
import app.login.LoginManager
import backend.AuthRoutes
import backend.StubBackend
import com.belmevik.workslogin.ui.LoginKit
import com.belmevik.workslogin.ui.info.item.ItemLink
import com.belmevik.workslogin.ui.info.item.ItemToggle
import com.rennedex.works.ptt.R
import dialog.CommonDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class LoginInfoTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var backend: StubBackend
    private lateinit var user: AuthRoutes.User

    @Before
    fun start() {
        backend = StubBackend().start()
        // addUser returns the server-side User, whose twoStep flag the tests set and read
        // directly.
        user = backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
        // The user exists before the manager starts, so any test can sign it in.
        LoginKit.start(context)
    }

    @After
    fun stop() {
        backend.close()
        System.clearProperty("ptt.server.url")
    }

    private fun open(): Pair<LoginInfoActivity, View> {
        val activity = Robolectric.buildActivity(LoginInfoActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(LoginInfoFragment.TAG)!!
        // An empty state text means the info has not loaded yet.
        LoginKit.waitUntil { fragment.view?.findViewById<ItemLink>(R.id.loginInfoId)?.binding?.stateText?.text?.isNotEmpty() == true }
        return activity to fragment.requireView()
    }

    @Test
    fun theScreenShowsTheAccountTurnsOff2StepAndLogsOut() {
        // Set before signing in, so the screen loads the user with 2-step on.
        user.twoStep = true
        val login = LoginKit.signIn(backend, user.email, "secret")
        val (activity, view) = open()
        assertEquals(user.email, view.findViewById<ItemLink>(R.id.loginInfoId).binding.stateText.text.toString())
        val toggle = view.findViewById<ItemToggle>(R.id.login2stepVerifyToggle)
        // The toggle turns on only after the server's answer arrives.
        LoginKit.waitUntil { toggle.checked }

        // Turning 2-step off asks first; confirming turns it off on the server
        toggle.performClick()
        val fragment = activity.supportFragmentManager.findFragmentByTag(LoginInfoFragment.TAG)!!
        // The confirmation is a CommonDialogFragment in the info fragment's child manager, found
        // by its tag.
        LoginKit.waitUntil { fragment.childFragmentManager.findFragmentByTag(CommonDialogFragment.tag) != null }
        val dialog = (fragment.childFragmentManager.findFragmentByTag(CommonDialogFragment.tag) as CommonDialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        LoginKit.waitUntil { !toggle.checked }
        // Confirming changes the flag on the server user, not just on the toggle.
        assertFalse(user.twoStep)

        view.findViewById<View>(R.id.loginInfoLogout).performClick()
        LoginKit.waitUntil { activity.isFinishing }
        // Logging out finishes with RESULT_OK and no logout error. The server no longer has the
        // user signed in, and the manager holds no current account.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertNull(shadowOf(activity).resultIntent.getSerializableExtra(LoginManager.LOGOUT_ERROR_RESULT))
        assertFalse(backend.service<AuthRoutes>().isSignedIn(user))
        assertNull(login.currentAccount)
    }

    @Test
    fun offlineTheScreenShowsTheNetworkFailureAndItsRetryLoadsTheInfo() {
        LoginKit.signIn(backend, user.email, "secret")
        val network = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // The online network info is kept so it can be restored. A null active network makes the
        // device appear offline.
        val online = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        // Built directly rather than through open, because open would wait for info that cannot
        // load while offline.
        val activity = Robolectric.buildActivity(LoginInfoActivity::class.java).setup().get()
        val view = activity.supportFragmentManager.findFragmentByTag(LoginInfoFragment.TAG)!!.requireView()
        LoginKit.waitUntil { view.findViewById<View>(R.id.networkFailLayout).isShown }
        assertFalse(view.findViewById<View>(R.id.loginInfoScrollView).isShown)

        // With the network restored, Retry loads the info and shows the scroll view in place of
        // the failure layout.
        network.setActiveNetworkInfo(online)
        view.findViewById<View>(R.id.networkFailMessageRetryButton).performClick()
        LoginKit.waitUntil { view.findViewById<View>(R.id.loginInfoScrollView).isShown }
        assertFalse(view.findViewById<View>(R.id.networkFailLayout).isShown)
    }
}
