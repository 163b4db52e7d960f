/*
 * Drives the login library's auth client against a StubBackend. signIn() posts the login form as
 * the login WebView would, through a cookie jar over WorksCookieHandler, so the session cookies
 * end up in the WebView cookie store that the AuthApiClient calls then read. The tests cover
 * login, token extension and logout, refused passwords, linked and two-step logins, and the hidden
 * logout WebView. RecordingWebView and WebViewCookieShadow keep their state in static storage
 * across tests, so start() clears both before each one.
 */
package login.network

import android.app.Application
import android.content.Context
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import app.auth.logout.CheckLogoutCoroutine
import app.auth.logout.LogoutWebViewHandler
import app.auth.logout.StartWebViewLogoutCoroutine
import app.cookie2.WorksCookieHandler
import app.cookie2.WorksCookieManager
import app.cookie2.WebViewCookieShadow
import app.login2.LoginConfigs
import backend.AuthRoutes
import backend.StubBackend
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.model.LogoutResult
import com.belmevik.workslogin.network.auth.api.AuthApiClient
import com.belmevik.workslogin.network.auth.model.LoginInterLink
import com.belmevik.workslogin.network.auth.model.SnsCode
import com.belmevik.workslogin.network.auth.model.Usage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import login.support.LoginUrlBuilder
import okhttp3.FormBody
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [AuthApiTest.RecordingWebView::class, WebViewCookieShadow::class])
class AuthApiTest {
    /** Keeps the WebViews that loaded a page. */
    @Implements(WebView::class)
    class RecordingWebView : ShadowWebView() {
        /**
         * Calling super keeps ShadowWebView's own record, such as lastLoadedUrl, which the logout
         * test reads back.
         */
        @Implementation
        override fun loadUrl(url: String) {
            super.loadUrl(url)
            loaded += realView as WebView
        }

        companion object {
            val loaded = mutableListOf<WebView>()
        }
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var backend: StubBackend
    private lateinit var auth: AuthRoutes
    private lateinit var configuration: Configuration
    private lateinit var user: AuthRoutes.User

    @Before
    fun start() {
        backend = StubBackend().start()
        auth = backend.service()
        configuration = LoginConfigs.createConfiguration(context)
        user = auth.addUser("kim@example.com", "secret")
        RecordingWebView.loaded.clear()
        WebViewCookieShadow.reset()
    }

    @After
    fun stop() {
        backend.close()
        // Clears the server override property so no address carries into the next test.
        System.clearProperty("ptt.server.url")
    }

    /** Posts the login page as the login WebView does; its cookies land in the WebView store. Returns where it leads. */
    private fun signIn(password: String): String {
        // Redirects are not followed, so the Location header of the login response can be returned
        // as the place the login leads.
        val browser = OkHttpClient.Builder().followRedirects(false)
            .cookieJar(JavaNetCookieJar(WorksCookieHandler(configuration))).build()
        val form = FormBody.Builder().add("loginParam", user.email).add("password", password).build()
        val url = LoginUrlBuilder(configuration).buildDeviceLoginUrl(user.email)
        // The Location is joined to backend.url to form a full URL. On success it parses as a
        // LoginSuccessResult; on a wrong password it is the mFail page.
        return browser.newCall(Request.Builder().url(url).post(form).build()).execute().use { backend.url + it.header("Location") }
    }

    /**
     * The session cookies of the WebView store, joined as one Cookie header value.
     */
    private fun sessionCookies() = WorksCookieManager(configuration).getCookies().joinToString("; ")

    @Test
    fun theLoginPageSetsTheSessionThatTheAuthCallsCarryUntilLogout() = runBlocking {
        // The Location of a successful login carries the user's id number and email, which
        // LoginSuccessResult.valueOf reads out.
        val result = LoginSuccessResult.valueOf(signIn("secret"))
        assertEquals(user.userIdNo, result.userIdNo)
        assertEquals(user.email, result.email)

        // No cookie string given: the client's jar reads the WebView store
        val info = AuthApiClient.getLoginAuthInfo(configuration, result.domainId, result.userIdNo)
        assertTrue(info.isSuccess())
        assertEquals(listOf("userid"), info.availableLoginTypes)

        val cookies = sessionCookies()
        val extended = AuthApiClient.extendToken(configuration, cookies)
        assertTrue(extended.isSuccess())
        assertEquals("3600", extended.remainTime)

        // After logout the same cookies make token extension an authentication failure rather than
        // a general failure, and a second logout is refused.
        assertTrue(AuthApiClient.logout(configuration, "a2lt", cookies).isSuccess())
        assertFalse(auth.isSignedIn(user))
        val afterLogout = AuthApiClient.extendToken(configuration, cookies)
        assertTrue(afterLogout.isAuthenticationFail)
        assertFalse(afterLogout.isFailed)
        assertFalse(AuthApiClient.logout(configuration, "a2lt", cookies).isSuccess())
    }

    @Test
    fun aWrongPasswordIsRefusedAndLeavesNoSession() = runBlocking {
        assertTrue(LoginUrlBuilder.isSamePath(signIn("wrong"), backend.url + "/login/mFail"))
        // A refused password stores no cookie, so the auth-info call fails and extending an empty
        // cookie string is an authentication failure.
        assertEquals(emptyList<String>(), WorksCookieManager(configuration).getCookies())
        assertTrue(AuthApiClient.getLoginAuthInfo(configuration, user.domainId, user.userIdNo).isFailed)
        assertTrue(AuthApiClient.extendToken(configuration, "").isAuthenticationFail)
    }

    @Test
    fun linkedLoginsTwoStepDomainAndAppToAppCallsKeepTheServersState() = runBlocking {
        signIn("secret")
        val link = LoginInterLink.valueOf(SnsCode.NAVER, Usage.LINK, "naver-token")
        // The stub keeps the link, so repeating it gives code 613 instead of success, and the
        // user's other-login info lists it.
        assertTrue(AuthApiClient.interLink(configuration, link).isSuccess())
        assertEquals("613", AuthApiClient.interLink(configuration, link).code)
        assertEquals(listOf("naver"), AuthApiClient.otherLoginUserInfo(configuration, user.userIdNo, "device").data)
        assertTrue(AuthApiClient.otherLoginDisconnect(configuration, LoginType.NAVER, "en_US").isSuccess())
        // Disconnecting twice is answered as already disconnected the second time.
        assertTrue(AuthApiClient.otherLoginDisconnect(configuration, LoginType.NAVER, "en_US").isAlreadyDisconnected())

        // Turning on two-step for the stub user makes the status call report it; disconnecting
        // twice then mirrors the linked-login case.
        user.twoStep = true
        assertTrue(AuthApiClient.get2stepAuthStatus(configuration, user.userIdNo).getUserLogin2StepStatus())
        assertTrue(AuthApiClient.disconnect2stepAuth(configuration, user.userIdNo).isSuccess())
        // A refused call's error body is read into the same response type
        assertTrue(AuthApiClient.disconnect2stepAuth(configuration, user.userIdNo).isAlreadyDisconnected())
        assertEquals("UNAUTHORIZED", AuthApiClient.get2stepAuthStatus(configuration, user.userIdNo + 1).code)

        // verifyDomain returns the user id for a known address and no success for an unknown
        // domain. The app-to-app code starts with the given prefix and a colon.
        assertEquals(user.email, AuthApiClient.verifyDomain(configuration, user.email, "device", "82", "en_US").userId)
        assertFalse(AuthApiClient.verifyDomain(configuration, "lee@unknown.example", "device", "82", "en_US").isSuccess())
        assertTrue(AuthApiClient.getAppToAppCode(configuration, "st", sessionCookies()).code.startsWith("st:"))
    }

    @Test
    fun theHiddenLogoutWebViewEndsTheSessionAndReportsSuccessOrTheLoadError() = runBlocking {
        signIn("secret")
        val handler = LogoutWebViewHandler(LoginUrlBuilder(configuration))
        // The coroutine loads exactly one hidden WebView, which RecordingWebView captures, set to
        // the configured web user agent.
        StartWebViewLogoutCoroutine(context, handler, configuration.userAgentForWebView).run()
        val webView = RecordingWebView.loaded.single()
        assertEquals(configuration.userAgentForWebView, webView.settings.userAgentString)

        // The page's redirect, as the WebView follows it with the session cookies
        val page = OkHttpClient.Builder().followRedirects(false)
            .cookieJar(JavaNetCookieJar(WorksCookieHandler(configuration))).build()
            .newCall(Request.Builder().url(Shadow.extract<ShadowWebView>(webView).lastLoadedUrl).build()).execute()
            .use { backend.url + it.header("Location") }
        // Handing the redirect target to onPageStarted, as the WebView would, makes the handler
        // report Success, and the backend no longer counts the user as signed in.
        webView.webViewClient.onPageStarted(webView, page, null)
        assertFalse(auth.isSignedIn(user))
        assertEquals(listOf(LogoutResult.Success), results(handler))

        val failing = LogoutWebViewHandler(LoginUrlBuilder(configuration))
        // A main-frame load error becomes a Failure whose code is the WebView error code as a
        // string; ERROR_HOST_LOOKUP is -2.
        failing.LogoutWebViewClient().onReceivedError(null, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(page)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "host lookup"
        })
        assertEquals("-2", (results(failing).single() as LogoutResult.Failure).error.code)
    }

    /**
     * coroutineScope returns only once the launched collection ends, so the handler's flow must
     * complete before the list is returned.
     */
    private suspend fun results(handler: LogoutWebViewHandler): List<LogoutResult> {
        val results = mutableListOf<LogoutResult>()
        kotlinx.coroutines.coroutineScope {
            launch { CheckLogoutCoroutine(handler).collect(FlowCollector { results += it }) }
        }
        return results
    }
}
