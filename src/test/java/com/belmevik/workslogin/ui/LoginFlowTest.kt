/*
 * Walks the login screens of LoginActivity against a stub auth backend, one sign-in path per test:
 * ID and password, unknown domain plus wrong password, social account, SSO domain and shared
 * account. LoginKit.start sets up the login objects, and the activity is built in a chosen mode.
 * Waits go through LoginKit.waitUntil until the shown fragment changes or the activity finishes.
 * Robolectric's WebView does not load pages, so the tests read the URL it was told to load. Where
 * that page redirects, they fetch it with LoginKit.browser() and report the target to the
 * WebViewClient by hand.
 */
package com.belmevik.workslogin.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.cookie2.WorksCookieManager
import app.locale2.LoginLanguages
import app.login3.NaverLoginClientInfo
import app.oauth.NaverOAuthSdk
import com.belmevik.workslogin.model.LoginType
import com.belmevik.worksshareaccount.ui.ShareAccountActivity
import com.belmevik.workslogin.ui.login.social.SocialLoginFragment
import okhttp3.Request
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class])
class LoginFlowTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var backend: StubBackend
    private lateinit var user: AuthRoutes.User

    @Before
    fun start() {
        backend = StubBackend().start()
        // Each test gets a fresh backend holding one user, whose ID and password the tests type
        // in.
        user = backend.service<AuthRoutes>().addUser("kim@example.com", "secret")
    }

    @After
    fun stop() {
        backend.close()
        // The server URL property is cleared after each test so it does not carry into the next
        // one.
        System.clearProperty("ptt.server.url")
    }

    @Test
    fun anIdThenItsPasswordOnTheLoginPageSignInAndEndTheLoginScreen() {
        val login = LoginKit.start(context)
        val intent = Intent(context, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_LOGIN_MODE, LoginActivityMode.START_LOGIN)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

        // Waiting for any fragment's view before casting avoids failing before the step 1 fragment
        // is attached.
        LoginKit.waitUntil { LoginKit.shown<Fragment>(activity)?.view != null }
        val step1 = LoginKit.shown<LoginStep1Fragment>(activity)!!.requireView()
        step1.findViewById<EditText>(R.id.loginNameInput).setText(user.email)
        step1.findViewById<View>(R.id.loginStart).performClick()

        // The domain check passes: the password page of the auth server opens for the ID
        LoginKit.waitUntil { LoginKit.shown<Fragment>(activity) is LoginStep2Fragment }
        val step2 = LoginKit.shown<LoginStep2Fragment>(activity)!!
        // The step 2 page loads asynchronously, so its URL is awaited before it is compared with
        // the device login URL for the ID.
        LoginKit.waitUntil { shadowOf(step2.webView).lastLoadedUrl != null }
        assertEquals(LoginKit.deviceLoginUrl(user.email), shadowOf(step2.webView).lastLoadedUrl)

        // A correct password is expected to end the activity with RESULT_OK and a current account.
        // It also stores userid as the recent login method.
        LoginKit.submitPassword(backend, step2.webView, "secret")
        LoginKit.waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(user.email, login.currentAccount!!.userId)
        assertEquals("userid", LoginPreferenceStore(context).getPreferences().getString("recent_login_method", null))
    }

    /**
     * Builds LoginActivity in START_LOGIN mode and returns once the first fragment's view exists.
     */
    private fun openStep1(): LoginActivity {
        val intent = Intent(context, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_LOGIN_MODE, LoginActivityMode.START_LOGIN)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        LoginKit.waitUntil { LoginKit.shown<Fragment>(activity)?.view != null }
        return activity
    }

    /**
     * Types the ID into step 1 and presses start, as the first test does inline.
     */
    private fun submitId(activity: LoginActivity, id: String) {
        val step1 = LoginKit.shown<LoginStep1Fragment>(activity)!!.requireView()
        step1.findViewById<EditText>(R.id.loginNameInput).setText(id)
        step1.findViewById<View>(R.id.loginStart).performClick()
    }

    @Test
    fun anUnknownDomainShowsItsErrorAndAWrongPasswordLeavesNoSession() {
        val login = LoginKit.start(context)
        val activity = openStep1()
        submitId(activity, "lee@unknown.example")
        val step1 = LoginKit.shown<LoginStep1Fragment>(activity)!!.requireView()
        LoginKit.waitUntil { step1.findViewById<View>(R.id.loginErrorDescription).isShown }
        // The shown error is the invalid-ID string; the same step 1 view then takes the real ID.
        assertEquals(context.getString(R.string.login_error_invalid_id), step1.findViewById<TextView>(R.id.errorMessage).text.toString())

        submitId(activity, user.email)
        LoginKit.waitUntil { (LoginKit.shown<Fragment>(activity) as? LoginStep2Fragment)?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        LoginKit.submitPassword(backend, LoginKit.shown<LoginStep2Fragment>(activity)!!.webView, "wrong")
        LoginKit.waitUntil { true }
        // A wrong password must leave no cookies in the configuration's cookie manager, no current
        // account and the activity still open.
        assertTrue(WorksCookieManager(login.configuration).getCookies().isEmpty())
        assertNull(login.currentAccount)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aSocialAccountLinkedToTheUserSignsInThroughTheSocialLoginPage() {
        val login = LoginKit.start(context)
        // The user's link and the SDK's next token hold the same value, which is what this sign-in
        // is expected to accept.
        login.configuration.naverLoginClientInfo = NaverLoginClientInfo("PTT", "client", "secret")
        user.linkedSns["naver"] = "naver-token"
        NaverOAuthSdk.nextToken = "naver-token"
        val activity = openStep1()
        LoginKit.shown<LoginStep1Fragment>(activity)!!.requireView().findViewById<View>(R.id.naverLogin).performClick()

        LoginKit.waitUntil { (LoginKit.shown<Fragment>(activity) as? SocialLoginFragment)?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        val webView = LoginKit.shown<SocialLoginFragment>(activity)!!.webView
        // The extra headers the fragment passed along with the URL are copied onto the request, as
        // the WebView would send them.
        val page = Request.Builder().url(shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).lastAdditionalHttpHeaders.forEach { (name, value) -> page.header(name, value) }
        // The Location header is a path on the backend, so the backend URL goes in front to form
        // the page the WebView would have finished on.
        val next = LoginKit.browser().newCall(page.build()).execute().use { backend.url + it.header("Location") }
        shadowOf(webView).webViewClient.onPageFinished(webView, next)

        LoginKit.waitUntil { activity.isFinishing }
        assertEquals(LoginType.NAVER, login.currentAccount!!.loginType)
        // The SDK's next token is reset so later tests do not receive it.
        NaverOAuthSdk.nextToken = null
    }

    @Test
    fun anSsoDomainOpensTheBrowserAndItsCallbackContinuesOnTheRedirectPage() {
        backend.service<AuthRoutes>().ssoDomains += "corp.example"
        backend.service<AuthRoutes>().addUser("park@corp.example", "pw")
        LoginKit.start(context)
        val activity = openStep1()
        submitId(activity, "park@corp.example")
        // nextStartedActivity takes the intent off the queue, so it is stored in browser as soon
        // as it appears.
        LoginKit.waitUntil { shadowOf(activity).nextStartedActivity?.also { browser = it } != null }
        assertEquals(Intent.ACTION_VIEW, browser!!.action)
        // The browser URL carries isExternalBrowser=true and the typed ID as loginParam.
        assertEquals("true", browser!!.data!!.getQueryParameter("isExternalBrowser"))
        assertEquals("park@corp.example", browser!!.data!!.getQueryParameter("loginParam"))

        // The IdP's deep link comes back to the login screen with the page to go on with
        val redirect = backend.url + "/login/sso/result?token=t"
        // A new LoginActivity in SSO_LOGIN mode, given the redirect URL, stands for the deep link
        // coming back.
        val intent = Intent(context, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_LOGIN_MODE, LoginActivityMode.SSO_LOGIN)
            .putExtra(LoginActivity.EXTRA_SSO_LOGIN_REDIRECT_URL, redirect)
        val callback = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        LoginKit.waitUntil { (LoginKit.shown<Fragment>(callback) as? LoginStep2Fragment)?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        val loaded = android.net.Uri.parse(shadowOf(LoginKit.shown<LoginStep2Fragment>(callback)!!.webView).lastLoadedUrl)
        assertEquals("/login/sso/result", loaded.path)
        assertEquals("t", loaded.getQueryParameter("token"))
        // The loaded page keeps the redirect's path and token and adds a language parameter equal
        // to resolveLoginLanguage().
        assertEquals(LoginLanguages.resolveLoginLanguage(), loaded.getQueryParameter("language"))
    }

    @Test
    fun aSharedAccountPickedAtLoginEntrySignsInAgainThroughAppToApp() {
        val login = LoginKit.start(context)
        // Signing in first leaves exactly one shared account, which the faked list result then
        // names.
        LoginKit.signIn(backend, user.email, "secret")
        val shared = login.accountManager.shareAccounts.single()
        val intent = Intent(context, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_LOGIN_MODE, LoginActivityMode.SHARE_ACCOUNT_LIST)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // Peeking leaves the started intent queued, so the next line can take it.
        LoginKit.waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val list = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ShareAccountActivity::class.java.name, list.component!!.className)

        // The result from ShareAccountActivity is faked with the select action and the shared
        // account's id and username.
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, Intent().putExtra("EXTRA_ACTION_TYPE", "select")
            .putExtra("EXTRA_SHARE_ACCOUNT_ID", shared.id).putExtra("EXTRA_SHARE_ACCOUNT_USERNAME", shared.username))
        LoginKit.waitUntil { (LoginKit.shown<Fragment>(activity) as? LoginStep2Fragment)?.webView?.let { shadowOf(it).lastLoadedUrl } != null }
        val webView = LoginKit.shown<LoginStep2Fragment>(activity)!!.webView
        val page = shadowOf(webView).lastLoadedUrl
        // Picking a shared account leads to the app-to-app callback page, whose redirect is
        // followed as in the social test.
        assertEquals("/login/device/app-to-app/callback", android.net.Uri.parse(page).path)
        val next = LoginKit.browser().newCall(Request.Builder().url(page).build()).execute().use { backend.url + it.header("Location") }
        shadowOf(webView).webViewClient.onPageFinished(webView, next)
        LoginKit.waitUntil { activity.isFinishing }
        assertEquals(LoginType.APP_TO_APP, login.currentAccount!!.loginType)
    }

    /**
     * Filled from inside the wait in the SSO test, because reading the started intent removes it
     * from the queue.
     */
    private var browser: Intent? = null
}
