/*
 * Bridges java.net cookie handling to the WebView cookie store. put splits each Set-Cookie value
 * with ParsedSetCookie into a URL plus its remaining attributes and stores them, and get returns
 * one Cookie header for the request host.
 */
package app.cookies

import android.webkit.CookieManager
import java.net.CookieHandler
import java.net.URI

class WebViewCookieHandler : CookieHandler() {

    private val cookieManager = CookieManager.getInstance()

    companion object {
        private const val HTTPS = "https://"
        private const val HTTP = "http://"
    }

    override fun put(uri: URI, responseHeaders: MutableMap<String, MutableList<String>>) {
        // Set-Cookie2 is read only when Set-Cookie has no values; the two lists are never
        // combined.
        var cookies: List<String>? = responseHeaders["Set-Cookie"]
        if (cookies == null || cookies.isEmpty()) {
            cookies = responseHeaders["Set-Cookie2"]
        }
        if (cookies != null && cookies.isNotEmpty()) {
            val defaultHost = uri.host ?: ""
            cookies.forEach { cookie ->
                val parsed = ParsedSetCookie(cookie)
                val url = parsed.buildUrl(defaultHost)
                val remain = parsed.remain ?: return@forEach
                cookieManager.setCookie(url, remain)
            }
            // Flushed once, after the whole batch, so the stored cookies are persisted.
            cookieManager.flush()
        }
    }

    override fun get(uri: URI?, requestHeaders: MutableMap<String, MutableList<String>>?): MutableMap<String, MutableList<String>> {
        if (uri == null || requestHeaders == null) return mutableMapOf()

        val host = uri.host?.takeIf { it.isNotEmpty() } ?: return mutableMapOf()

        // Strip a leading dot or scheme remnants before looking the host up.
        val actualHost = when {
            host.startsWith(".") -> host.substring(1)
            host.startsWith("//.") -> host.substring(host.indexOf("//.") + 3)
            host.startsWith(HTTP) -> host.substring(host.indexOf(HTTP) + HTTP.length)
            else -> host
        }

        val url = "$HTTPS.$actualHost/"

        val cookies = cookieManager.getCookie(url)
        if (cookies.isNullOrEmpty()) return mutableMapOf()

        return mutableMapOf("Cookie" to mutableListOf(cookies))
    }

}
