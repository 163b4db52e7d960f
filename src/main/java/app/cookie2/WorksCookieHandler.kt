/*
 * Subclasses java.net.CookieManager but sends every read and write to a WorksCookieManager, which
 * is backed by the WebView cookie store. get turns the stored cookies for a host into a Cookie
 * request header, and put passes response Set-Cookie lines on to be stored. Null or empty input
 * returns an empty map or does nothing.
 */
package app.cookie2

import com.belmevik.workslogin.config.Configuration
import java.net.CookieManager
import java.net.URI

/**
 * WebView 에 사용할 Cookie 관리 기능을 추가하기 위한 CookieHandler
 */
class WorksCookieHandler(configuration: Configuration) : CookieManager() {

    private val cookieStore: WorksCookieManager

    init {
        cookieStore = WorksCookieManager(configuration)
    }

    override fun get(uri: URI?, requestHeaders: Map<String, List<String>>?): Map<String, List<String>> {
        if (uri == null || requestHeaders == null) {
            return mutableMapOf()
        }

        val host = uri.host
        if (host == null || host.isEmpty()) {
            return mutableMapOf()
        }

        val cookie = cookieStore.getCookieHeader(uri)
        if (cookie == null || cookie.isEmpty()) {
            return mutableMapOf()
        }

        // Returns one Cookie header whose only value is the whole "a=1; b=2" string from the
        // WebView store.
        return mutableMapOf("Cookie" to mutableListOf(cookie))
    }

    override fun put(uri: URI?, responseHeaders: Map<String, List<String>>?) {
        if (uri == null || responseHeaders == null) return

        var cookies = responseHeaders["Set-Cookie"]
        if (cookies == null || cookies.isEmpty()) {
            // Set-Cookie2 is read only when Set-Cookie is missing or empty, so lines from the two
            // headers are never merged.
            cookies = responseHeaders["Set-Cookie2"]
        }
        if (cookies == null || cookies.isEmpty()) return

        cookieStore.storeCookies(uri, cookies)
    }
}
