/*
 * Mutex-guarded cookie store for one uuid. It is seeded from raw Set-Cookie header strings and
 * serves and accepts cookies for request URLs. get drops expired cookies, then returns those that
 * match the URL. addCookie fills in defaults, checks the domain against the host, replaces older
 * same-name cookies and notifies the registry's observers. oldestCookie caches the earliest
 * expiry, so the expiry sweep runs only when some cookie may have expired.
 */
package app.cookie

import converters.toCookie
import io.ktor.http.Cookie as HttpCookie
import io.ktor.http.Url as RequestUrl
import io.ktor.http.hostIsIp
import io.ktor.http.parseServerSetCookieHeader
import io.ktor.util.toLowerCasePreservingASCIIRules
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.LoggerFactory
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.min

/**
 * Implementation for [CookieStorage] interface based on an [ArrayList]
 */
class CookiesStorageImpl(
    private val uuid: String?,
    cookies: List<String>
) : CookieStorage {

    private val logger by lazy { LoggerFactory.getLogger(CookiesStorageImpl::class) }

    /**
     * Parsed seed cookies lacking a domain or path are dropped, because matchesCookie would throw
     * on them.
     */
    private val container = cookies.map { cookie -> parseServerSetCookieHeader(cookie) }
        .filter { cookie -> cookie.domain != null && cookie.path != null }
        .toMutableList()

    /**
     * Holds the earliest known expiry time in milliseconds. The initial 0 forces a sweep on the
     * first get.
     */
    private val oldestCookie = AtomicLong(0)
    private val mutex = Mutex()

    override suspend fun get(requestUrl: RequestUrl): List<HttpCookie> = mutex.withLock {
        val now = getTimeMillis()

        if (now >= oldestCookie.get()) {
            container.removeAll { cookie -> cookie.expires?.timestamp?.let { expires -> expires < now } ?: false }

            // When no remaining cookie has an expiry, this becomes Long.MAX_VALUE, so later calls
            // skip the sweep.
            oldestCookie.set(
                container.fold(Long.MAX_VALUE) { acc: Long, cookie: HttpCookie ->
                    cookie.expires?.timestamp?.let { expires -> min(acc, expires) } ?: acc
                }
            )
        }

        val matches = ArrayList<HttpCookie>()

        for (cookie in container) {
            try {
                if (cookie.matchesCookie(requestUrl)) {
                    matches.add(cookie)
                }
            } catch (e: IllegalStateException) {
                logger.error(e) { e.message }
            }
        }

        matches
    }

    override suspend fun addCookie(requestUrl: RequestUrl, cookie: HttpCookie) {
        mutex.withLock {
            // Cookies with a blank name are silently ignored.
            if (cookie.name.isBlank()) return

            try {
                val cookieWithDefaults = cookie.withDefaults(requestUrl)
                // A cookie whose domain does not cover the request host is rejected without being
                // stored.
                if (!domainMatchesHost(cookieWithDefaults, requestUrl)) return
                // Any stored cookie with the same name that would be sent to this URL is replaced
                // by the new one.
                container.removeAll { it.name == cookie.name && it.matchesCookie(requestUrl) }
                container.add(cookieWithDefaults)

                val uuidCookie = cookieWithDefaults.toCookie()
                // Observers are called in registration order while the mutex is still held.
                coroutineScope {
                    CookieStorageRegistry.cookiesObservers.onEach { it.onCookieChanged(uuid, uuidCookie) }
                }

                // Lowers the cached earliest expiry so that the next get sweeps once this cookie
                // expires.
                cookie.expires?.let { expires -> if (oldestCookie.get() > expires.timestamp) oldestCookie.set(expires.timestamp) }

                logger.debug { "[add] current cookies: ${container.map { it.name }}" }
            } catch (e: IllegalStateException) {
                logger.error(e) { e.message }
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    /**
     * Applies the same domain rule as matchesCookie, but returns false instead of throwing when
     * the domain is null or empty after trimming dots.
     */
    private fun domainMatchesHost(cookie: HttpCookie, requestUrl: RequestUrl): Boolean {
        val domain = cookie.domain?.toLowerCasePreservingASCIIRules()?.trimStart('.') ?: return false
        if (domain.isEmpty()) return false
        val host = requestUrl.host.toLowerCasePreservingASCIIRules()
        if (host == domain) return true
        return !hostIsIp(host) && host.endsWith(".$domain")
    }

    override fun close() = Unit
}
