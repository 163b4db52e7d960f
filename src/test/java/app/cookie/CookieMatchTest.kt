/*
 * Checks two extensions on ktor's Cookie: withDefaults fills a missing domain and a path that is
 * not absolute from the request URL, and matchesCookie decides whether a cookie goes with a URL by
 * host, path prefix and scheme.
 */
package app.cookie

import io.ktor.http.Cookie
import io.ktor.http.Url
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CookieMatchTest {

    @Test
    fun defaultsComeFromTheRequestUrl() {
        val cookie = Cookie("a", "1", path = "relative").withDefaults(Url("https://api.example.com/v1/list"))
        assertEquals("/v1/list", cookie.path)
        assertEquals("api.example.com", cookie.domain)
    }

    @Test
    fun matchesSubdomainsPathPrefixAndSecureSchemeOnly() {
        val cookie = Cookie("a", "1", domain = ".Example.com", path = "/v1", secure = true)
        assertTrue(cookie.matchesCookie(Url("https://a.example.com/v1/list")))
        // A host that only ends in the domain's letters is not a subdomain, and /v10 shares the
        // letters /v1 without lying under that path.
        assertFalse(cookie.matchesCookie(Url("https://badexample.com/v1")))
        assertFalse(cookie.matchesCookie(Url("https://example.com/v10")))
        assertFalse(cookie.matchesCookie(Url("http://example.com/v1")))
        assertFalse(Cookie("a", "1", domain = "0.0.1", path = "/").matchesCookie(Url("http://127.0.0.1/")))
        // A cookie without a domain throws, so withDefaults has to run before matching.
        assertThrows(IllegalStateException::class.java) { Cookie("a", "1", path = "/").matchesCookie(Url("http://example.com/")) }
    }
}
