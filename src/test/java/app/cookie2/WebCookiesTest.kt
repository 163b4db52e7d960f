/*
 * Robolectric tests, with the WebView cookie store shadowed, for three things: WorksCookieHandler
 * storing and serving Set-Cookie headers, HttpClientFactory clients sharing the WebView cookies,
 * and a 401 passing through the PTT error handler. Each test changes process-wide state (a system
 * property, the default CookieHandler, the default locale, the shadow's store), and clear() puts
 * all of it back after every test.
 */
package app.cookie2

import android.app.Application
import android.webkit.CookieManager
import apierror.ApiErrorHandler
import app.cookies.WebViewCookieHandler
import app.login2.LoginConfigs
import app.network.client.HttpClientFactory
import backend.StubBackend
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import kotlinx.coroutines.runBlocking
import logout.AuthFailLogoutException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import java.net.CookieHandler
import java.net.URI
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [WebViewCookieShadow::class])
class WebCookiesTest {
    /**
     * visit returns a blocking Call, while secret is suspending and returns a Response for the
     * error handler to inspect.
     */
    interface Api {
        @GET("visit") fun visit(): Call<String>
        @GET("secret") suspend fun secret(): Response<String>
    }

    /**
     * Read when the test class is built, so clear() can restore the locale after a test switches
     * it to Korean.
     */
    private val locale = Locale.getDefault()

    @After
    fun clear() {
        System.clearProperty("ptt.server.url")
        CookieHandler.setDefault(null)
        Locale.setDefault(locale)
        WebViewCookieShadow.reset()
    }

    @Test
    fun worksCookiesFromOneHostAreSentForTheProductDomainAndForeignDomainsStayWithTheirHost() {
        System.setProperty("ptt.server.url", "")
        val configuration = LoginConfigs.createConfiguration(RuntimeEnvironment.getApplication())
        val handler = WorksCookieHandler(configuration)
        // Three cookies set by the auth host: two for worksmobile.com, one of them with a
        // lower-case attribute and no leading dot, and one for a foreign domain.
        handler.put(URI("https://auth.worksmobile.com/login"), mapOf("Set-Cookie" to listOf(
            "NEO_SES=s1; Domain=.worksmobile.com; Path=/",
            "WORKS_RE_LOC=kr1; domain=worksmobile.com",
            "OTHER=x; Domain=evil.example; Path=/a",
        )))

        // A request to the product root gets exactly one Cookie header that carries both
        // worksmobile.com cookies.
        val header = handler.get(URI("https://worksmobile.com/"), emptyMap()).getValue("Cookie").single()
        assertTrue(header, header.contains("NEO_SES=s1") && header.contains("WORKS_RE_LOC=kr1"))
        // The foreign cookie is not stored under its own domain but under the host that set it,
        // with its path /a.
        assertNull(CookieManager.getInstance().getCookie("https://evil.example/"))
        assertEquals("OTHER=x", CookieManager.getInstance().getCookie("https://auth.worksmobile.com/a/"))
        // Null request headers give an empty map, not a Cookie entry.
        assertEquals(emptyMap<String, List<String>>(), handler.get(URI("https://worksmobile.com/"), null))

        val cookies = CookieSet(WorksCookieManager(configuration).getCookies())
        // Session cookies are joined with ";" and no space, in this order.
        assertEquals("NEO_SES=s1;WORKS_RE_LOC=kr1", cookies.getSessionPair())
        WorksCookieManager(configuration).clearCookies()
        // A fresh manager sees the cleared store, so clearing acts on the shared WebView cookies
        // and not on one instance.
        assertEquals(emptyList<String>(), WorksCookieManager(configuration).getCookies())
    }

    @Test
    fun httpClientFactoryClientsShareTheWebViewCookiesAndSendTheDeviceLanguages() {
        StubBackend().start().use { backend ->
            backend.route("GET", "api/v1/visit") { call ->
                StubBackend.Response(200, "${call.headers["accept-language"]}|${call.cookies["NEO_SES"]}", "text/plain",
                    listOf("Set-Cookie" to "VISITED=1; Path=/"))
            }
            CookieHandler.setDefault(WebViewCookieHandler())
            // Seeds the session cookie through the default handler, which is backed by the WebView
            // store.
            CookieHandler.getDefault().put(URI(backend.url), mapOf("Set-Cookie" to listOf("NEO_SES=s9; Path=/")))
            Locale.setDefault(Locale.KOREA)

            val factory = HttpClientFactory()
            // The base path is trimmed of its spaces, as the request path checked below shows.
            factory.setBasePath(" /api/v1 ")
            factory.addCommonHeaders()
            val answer = factory.build().create(Api::class.java).visit().execute()

            assertEquals("/api/v1/visit", answer.raw().request.url.encodedPath)
            // The stub echoes the Accept-Language header and the NEO_SES cookie, split by '|'.
            val (languages, session) = answer.body()!!.split('|')
            assertTrue(languages, languages.startsWith("ko-KR"))
            assertEquals("s9", session)
            // The response's Set-Cookie is written back into the WebView store.
            assertTrue(CookieManager.getInstance().getCookie(backend.url)!!.contains("VISITED=1"))
        }
    }

    @Test
    fun aServicesErrorConsumerLogsItsAuthFailureAndTheCallStillFails() {
        StubBackend().start().use { backend ->
            backend.route("GET", "secret") { StubBackend.Response(401, "{}") }
            CookieHandler.setDefault(WebViewCookieHandler())
            val api = HttpClientFactory().build().create(Api::class.java)
            val handler = ApiResponseSupporter.Factory(ApiResponseSupporter.Provider(), ApiErrorHandler(NetworkServiceType.PTT))
                .createHandler(NetworkServiceType.PTT)

            // A 401 ends the call with AuthFailLogoutException, and the error consumer logs
            // exactly one line under the "Common Core" tag.
            assertThrows(AuthFailLogoutException::class.java) { runBlocking { handler.handle { api.secret() } } }
            assertEquals(listOf("auth error :  (PTT)"), ShadowLog.getLogsForTag("Common Core").map { it.msg })
        }
    }
}
