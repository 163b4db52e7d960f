/*
 * Tests EntryActivity under Robolectric, using a hand-built Hilt graph that injects the activity
 * and makes its EntryViewModel. Each test gets a fresh PttSession, whose fake backend serves login
 * and licence routes. Before any view model is made, that session is stored on the app, because
 * the policy manager reads it. A coroutine collecting AuthEventBus stands in for the app's
 * start-up chain and calls each LoginSuccess back. The tests cover these paths: an unlicensed
 * login, a licensed login followed by a returning launch, and the SSO deep link. Each test ends by
 * cancelling that coroutine and closing the session.
 */
package com.rennedex.works.ptt.base.entry

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.ViewModel
import app.base.HiltTestApp
import app.contact.composeTexts
import app.login.event.LoginLogoutEvent
import auth.event.AuthEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.cookie2.WebViewCookieShadow
import app.device.DeviceServiceStarter
import app.login2.ActiveAccountManager
import app.login2.LoginActivityLauncher
import backend.AuthRoutes
import backend.PolicyRoutes
import com.belmevik.workslogin.model.LoginActivityMode
import com.belmevik.workslogin.ui.LoginActivity
import com.belmevik.workslogin.ui.LoginKit
import com.rennedex.works.feature.contact.api.ContactsApi
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.api.contactsApi
import com.rennedex.works.feature.contact.api.contactsHandler
import com.rennedex.works.feature.device.DeviceService
import com.rennedex.works.feature.ptt.PttSession
import com.rennedex.works.feature.ptt.policy.api.PolicyApi
import com.rennedex.works.feature.ptt.policy.api.PolicyApiClient
import contact.myprofile.MyProfileManager
import dagger.Lazy
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import deviceinfo.DeviceInfo
import javax.inject.Provider
import navigation.NavigationInjector
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import prefs.AccountPreferences
import ptt.unstickUiDispatcher
import profile.ProfileSessionProvider
import ptt.policy.AppPolicyManager

/**
 * An application whose Hilt components inject EntryActivity and make its EntryViewModel as the graph
 * does: PttAppComponent.injectEntryActivity (login launcher for the activity, device service starter
 * behind a Lazy) and ViewModelFactories' slot 7 (account manager, device info, profile and app policy
 * behind Lazy, the policy client sending the signed-in account's cookies).
 */
class EntryTestApp : HiltTestApp() {
    /**
     * Each activity gets a new EntryComponent, so the login launcher is bound to that activity.
     */
    override fun activityComponent(activity: Activity): ActivityComponent = EntryComponent(activity)

    /**
     * Must be set before the AppPolicyManager Lazy is first read; EntryActivityTest sets it while
     * the test class is constructed.
     */
    lateinit var session: PttSession
    /**
     * One instance is shared by every view model and by the test, which reads its userId to find
     * the signed-in session's cookie.
     */
    val accounts by lazy { ActiveAccountManager(this, AccountPreferences(this)) }

    /**
     * Makes a new EntryViewModel on each Provider call; the profile and policy managers sit behind
     * Lazy, so they are built only when the view model first asks for them.
     */
    private fun entryViewModel() = EntryViewModel(
        accounts,
        DeviceInfo(this),
        Lazy { MyProfileManager(Lazy { ContactsApiClient(contactsApi(ContactsApi::class.java) { accounts.userId }, contactsHandler()) }) },
        Lazy {
            // Its getters query accounts on each call, so the policy client sees the account as it
            // stands after login, not at construction.
            val user = object : ProfileSessionProvider {
                override fun getUserId() = accounts.tokenTimestamp
                override fun getCookie() = accounts.userId
            }
            AppPolicyManager(PolicyApiClient(session.retrofit(user).create(PolicyApi::class.java), session.handler()))
        },
    )

    /**
     * The handle and lifecycle are ignored, and each setter returns the builder so chained calls
     * still work.
     */
    private val viewModelComponent = object : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: androidx.lifecycle.SavedStateHandle) = this
        override fun viewModelLifecycle(lifecycle: dagger.hilt.android.ViewModelLifecycle) = this
        // The built component maps only EntryViewModel, so asking it for any other Hilt view model
        // class finds no provider.
        override fun build(): ViewModelComponent = object : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
            override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
                mapOf(EntryViewModel::class.java to Provider { entryViewModel() })
            override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
        }
    }

    /**
     * An inner class, so it can reach viewModelComponent and the app itself for the device service
     * starter.
     */
    private inner class EntryComponent(val activity: Activity) : ActivityComponent, GeneratedComponent, NavigationInjector,
        DefaultViewModelFactories.ActivityEntryPoint {
        /**
         * The launcher is built on the component's own activity, not on the parameter.
         */
        override fun injectEntryActivity(activity: EntryActivity) {
            activity.loginActivityLauncher = LoginActivityLauncher(this.activity)
            activity.deviceServiceManager = Lazy { DeviceServiceStarter(this@EntryTestApp) }
        }
        /**
         * The map entry set to true marks EntryViewModel as a Hilt view model, so its factory goes
         * through viewModelComponent.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(mapOf(EntryViewModel::class.java to true), viewModelComponent)
    }

}

@RunWith(RobolectricTestRunner::class)
@Config(application = EntryTestApp::class, shadows = [WebViewCookieShadow::class])
class EntryActivityTest {
    private val app = org.robolectric.RuntimeEnvironment.getApplication() as EntryTestApp
    /**
     * The session is stored on the app before LoginKit starts and before any activity is built.
     */
    private val session = PttSession().also { app.session = it; LoginKit.start(app) }

    /** The app's start-up chain answers a login by calling the launcher back (PttApplicationTest runs the chain itself). */
    private val startUpChain = CoroutineScope(Dispatchers.Main).launch {
        // Only LoginSuccess is answered; every other event is ignored.
        AuthEventBus.events.collect { if (it is LoginLogoutEvent.LoginSuccess) it.onSuccess() }
    }

    @After
    fun stop() {
        // Without this cancel, the collector would keep listening after this test ends.
        startUpChain.cancel()
        session.close()
    }

    /**
     * unstickUiDispatcher runs after the controller is built and before setup drives the
     * lifecycle.
     */
    private fun start(intent: Intent) = Robolectric.buildActivity(EntryActivity::class.java, intent).also { unstickUiDispatcher() }.setup()

    private fun launch(intent: Intent) = start(intent).get()

    /**
     * When no dialog has been shown, only the activity's own texts are returned.
     */
    private fun texts(activity: Activity) =
        composeTexts(activity.window.decorView) + (ShadowDialog.getLatestDialog()?.let { composeTexts(it.window!!.decorView) } ?: emptySet())

    /** From the launcher's walk-through, "Log in" opens the login screen, and the user signs in there. */
    private fun logInFromTheWalkThrough(licensed: Boolean): EntryActivity {
        // single() fails unless exactly one activity in the package answers the launcher intent.
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0,
        ).single().activityInfo.name
        assertEquals(EntryActivity::class.java.name, launcher)
        val activity = launch(Intent(Intent.ACTION_MAIN))
        LoginKit.waitUntil { "Log in" in texts(activity) }
        assertTrue(clickText(activity.window.decorView, "Log in"))
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(LoginActivityMode.START_LOGIN, login.intent.getSerializableExtra("EXTRA_LOGIN_MODE"))
        // Cleared so that later nextStartedActivity checks see only what the entry starts after
        // the login result.
        shadowOf(activity).clearNextStartedActivities()

        // The user exists only from this point, after the login screen was opened.
        session.backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
        LoginKit.signIn(session.backend, "kim@example.com", "secret")
        if (licensed) {
            // The licence is granted to the session cookie of whichever account the manager now
            // holds.
            val cookie = LoginKit.session(app.accounts.userId)
            session.backend.service<PolicyRoutes>().grantLicence(cookie, mapOf("PTT.RESTRICTED_USE" to "0"))
        }
        // An OK result with an empty intent hands control back to the entry, which then checks the
        // licence.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, Intent())
        return activity
    }

    @Test
    fun aLoginWithoutLicenceStopsAtTheLicenceAlertWhichClosesTheApp() {
        val activity = logInFromTheWalkThrough(licensed = false)
        LoginKit.waitUntil { "This account has no licence for the app." in texts(activity) }
        // Tapping OK on the alert must finish the activity; the next asserts check that it neither
        // started anything nor asked for a permission.
        assertTrue(clickText(ShadowDialog.getLatestDialog().window!!.decorView, "OK"))
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun aLicensedLoginAsksForTheDevicePermissionThenGoesToMainAndSoDoesTheReturningUser() {
        val activity = logInFromTheWalkThrough(licensed = true)
        // The permission request comes asynchronously after the licence check, so it is polled
        // for.
        LoginKit.waitUntil { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.BLUETOOTH_CONNECT), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Granting the permission starts DeviceService first and then the Main activity.
        assertEquals(DeviceService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(MAIN, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // A second launch with the account already stored goes straight to Main and asks for no
        // permission.
        val again = launch(Intent(Intent.ACTION_MAIN))
        LoginKit.waitUntil { again.isFinishing }
        assertEquals(MAIN, shadowOf(again).nextStartedActivity.component!!.className)
        assertNull(shadowOf(again).lastRequestedPermission)
    }

    @Test
    fun theSsoDeepLinkRelaunchesEntryAndHandsTheResultAndRedirectToTheLoginScreen() {
        val redirect = "https://auth.office-suite.example/sso/done"
        // The redirect is URL-encoded so that its own colon and slashes stay inside the
        // redirecturl query value.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.rennedex.works.ptt://auth/sso?result=0&redirecturl=" + Uri.encode(redirect)))
        assertEquals(EntryActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        // The first launch does not open login itself; instead it starts a new EntryActivity
        // carrying the same link data.
        val relaunch = shadowOf(launch(link)).nextStartedActivity
        assertEquals(EntryActivity::class.java.name, relaunch.component!!.className)
        assertEquals(link.data, relaunch.data)
        val controller = start(relaunch)
        val activity = controller.get()
        val login = shadowOf(activity).nextStartedActivityForResult.intent
        // The relaunched entry opens login in SSO mode and passes the redirect through unchanged.
        assertEquals(LoginActivityMode.SSO_LOGIN, login.getSerializableExtra("EXTRA_LOGIN_MODE"))
        assertEquals(redirect, login.getStringExtra("EXTRA_SSO_LOGIN_REDIRECT_URL"))

        // Another path of the same host is no SSO result: the entry goes on as from the launcher.
        shadowOf(activity).clearNextStartedActivities()
        // newIntent delivers a link with a different path on the same host, and the entry falls
        // back to its walk-through.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("com.rennedex.works.ptt://auth/other")))
        LoginKit.waitUntil { "Log in" in texts(activity) }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    private companion object {
        /**
         * The class is compared by name only.
         */
        const val MAIN = "com.rennedex.works.ptt.base.main.MainActivity"
    }
}
