/*
 * Extension functions that fill in missing cookie attributes from the request URL and decide
 * whether a stored cookie applies to a request URL. Call withDefaults before storing a cookie,
 * because matchesCookie throws IllegalStateException if domain or path is still null.
 */
package app.cookie

import io.ktor.http.Cookie as HttpCookie
import io.ktor.http.Url as RequestUrl
import io.ktor.http.hostIsIp
import io.ktor.http.isSecure
import io.ktor.util.toLowerCasePreservingASCIIRules

/**
 * A path that does not start with "/" is replaced by the request's encoded path, and a null or
 * blank domain becomes the request host.
 */
fun HttpCookie.withDefaults(requestUrl: RequestUrl): HttpCookie =
    copy(path = if (path?.startsWith("/") == true) path else requestUrl.encodedPath)
        .let { domain -> if (domain.domain.isNullOrBlank()) domain.copy(domain = requestUrl.host) else domain }

fun HttpCookie.matchesCookie(requestUrl: RequestUrl): Boolean {
    // The domain is lowercased and its leading dots are trimmed, so ".Example.com" is compared as
    // "example.com".
    val domain = this.domain?.toLowerCasePreservingASCIIRules()?.trimStart('.') ?: error("Domain field should have the default value")
    var path = this.path ?: error("Path field should have the default value")

    // Both paths get a trailing slash so prefix matching follows segment boundaries: cookie path
    // "/a" becomes "/a/", which matches "/a/b" but not "/ab" (compared as "/ab/").
    if (!path.endsWith('/')) {
        path += "/"
    }

    val host = requestUrl.host.toLowerCasePreservingASCIIRules()
    var requestPath = requestUrl.encodedPath

    if (!requestPath.endsWith('/')) {
        requestPath += "/"
    }

    val hostEquals = host == domain

    if (!hostEquals) {
        // A subdomain such as "x.example.com" matches domain "example.com", but an IP host matches
        // only by exact equality.
        if (hostIsIp(host) || !host.endsWith(".$domain")) {
            return false
        }
    }

    if (path != "/" && requestPath != path && !requestPath.startsWith(path)) {
        return false
    }

    // A secure cookie matches only when the request protocol is secure.
    return !secure || secure && requestUrl.protocol.isSecure()
}
