package com.belmevik.workslogin.ui

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.cookie2.WorksCookieHandler
import app.login.LoginManager
import app.login2.LoginConfigs
import backend.StubBackend
import keystore.AndroidKeyStoreProvider
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import login.support.LoginUrlBuilder
import okhttp3.FormBody
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the login library as the app does (its singleton manager, initialised with the app's login
 * configuration) against the stand-in back end, and plays the login pages' side.
 */
object LoginKit {
    fun start(context: Context): LoginManager {
        AndroidKeyStoreProvider.install()
        LoginManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        return LoginManager.getInstance(context).apply {
            initialize(LoginConfigs.createConfiguration(context), LoginConfigs.createLoginViewConfiguration())
        }
    }

    /** Runs the main thread (frames too) until the condition holds. */
    fun waitUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    fun <T : Fragment> shown(activity: FragmentActivity): T? {
        val host = activity.supportFragmentManager.findFragmentById(com.rennedex.works.ptt.R.id.nav_host_fragment) as NavHostFragment
        @Suppress("UNCHECKED_CAST")
        return host.childFragmentManager.primaryNavigationFragment as T?
    }

    /**
     * The password page's side: posts the loaded page's form with the password, as the page does, and
     * hands the page that it leads to to the WebView's client. The session cookies land in the
     * WebView's store.
     */
    fun submitPassword(backend: StubBackend, webView: WebView, password: String) {
        val page = shadowOf(webView).lastLoadedUrl
        val query = android.net.Uri.parse(page)
        val form = FormBody.Builder().add("loginParam", query.getQueryParameter("loginParam")!!)
            .add("countryCode", query.getQueryParameter("countryCode").orEmpty()).add("password", password).build()
        val next = browser().newCall(Request.Builder().url(page).post(form).build()).execute()
            .use { backend.url + it.header("Location") }
        shadowOf(webView).webViewClient.onPageFinished(webView, next)
    }

    /** A browser whose cookies are the WebView's. */
    fun browser(): OkHttpClient = OkHttpClient.Builder().followRedirects(false)
        .cookieJar(JavaNetCookieJar(WorksCookieHandler(LoginManager.getInstance()!!.configuration))).build()

    fun deviceLoginUrl(email: String): String =
        LoginUrlBuilder(LoginManager.getInstance()!!.configuration).buildDeviceLoginUrl(email)

    /** Signs user [userNo] in on the login page, as a browser does, and gives the session (NEO_SES) that it set. */
    fun session(backend: StubBackend, userNo: Long = 1001): String {
        val user = backend.auth.users.first { it.userIdNo == userNo }
        val form = FormBody.Builder().add("loginParam", user.email).add("password", user.password).build()
        return OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(backend.url + "/login/device/mobile").post(form).build()).execute()
            .use { it.headers("Set-Cookie").first { cookie -> cookie.startsWith("NEO_SES=") }.substringAfter('=').substringBefore(';') }
    }

    /** The session (NEO_SES) among an account's cookies ("NEO_SES=...; WORKS_RE_LOC=..."). */
    fun session(cookies: String): String = cookies.split("; ").first { it.startsWith("NEO_SES=") }.removePrefix("NEO_SES=")

    /** Ends [session] on the logout page, as a browser does. */
    fun signOut(backend: StubBackend, session: String) {
        OkHttpClient().newCall(Request.Builder().url(backend.url + "/logout/mLogout").header("Cookie", "NEO_SES=$session").build()).execute().close()
    }

    /** Signs the user in on the login page and registers the account, as a finished login does. */
    fun signIn(backend: StubBackend, email: String, password: String): LoginManager {
        val login = LoginManager.getInstance()!!
        val form = FormBody.Builder().add("loginParam", email).add("password", password).build()
        val next = browser().newCall(Request.Builder().url(deviceLoginUrl(email)).post(form).build()).execute()
            .use { backend.url + it.header("Location") }
        var done = false
        CoroutineScope(Dispatchers.Main).launch {
            login.accountManager.loginAccount(LoginType.USER_ID, LoginSuccessResult.valueOf(next)) {}
            done = true
        }
        waitUntil { done }
        return login
    }
}
