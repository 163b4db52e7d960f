/*
 * Keeps HTTP client cookies in a storage that CookieStorageRegistry looks up by uniqueId. Before a
 * request goes out, any cookies the caller put straight into the Cookie header are stored first,
 * and the header is then rebuilt from everything stored for the URL. This happens twice: once when
 * the request is built and again just before sending. The rendered header is kept in a request
 * attribute so that the second pass does not store its own output again. Set-Cookie values from
 * each response are parsed and added to the same storage.
 */
package app.logging3

import app.cookie.CookieStorageRegistry
import app.http.model.splitSetCookieHeader
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Cookie
import io.ktor.http.CookieEncoding
import io.ktor.http.HttpHeaders
import io.ktor.http.URLBuilder
import io.ktor.http.parseClientCookiesHeader
import io.ktor.http.parseServerSetCookieHeader
import io.ktor.http.renderCookieHeader
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import java.io.Closeable
import logging.LoggerFactory

/**
 * Holds no storage reference itself: each operation asks the registry for the storage of uniqueId.
 */
internal class CookiesPlugin(private val uniqueId: String) : Closeable {

    private val logger by lazy {
        LoggerFactory.logger(CookiesPlugin::class)
    }

    /**
     * Goes through getOrCreateStorage, so it closes whatever storage the registry returns for this
     * id.
     */
    override fun close() {
        CookieStorageRegistry.getOrCreateStorage(uniqueId).close()
    }

    // Stores cookies that were put directly into the request's Cookie header.
    internal suspend fun captureHeaderCookies(request: HttpRequestBuilder) {
        // Builds an immutable Url from a copy of the request's URL builder, leaving the request
        // itself untouched.
        val uri = URLBuilder()
            .takeFrom(request.url).build()
        // With no Cookie header, or only the one rendered from storage, nothing is stored.
        val cookies = request.headers[HttpHeaders.Cookie]
            ?.takeIf { it != request.attributes.getOrNull(renderedCookiesKey) }
            ?.let {
            // A header such as "a=1; b=2" becomes two cookies, a and b, both decoded as
            // URI-encoded.
            parseClientCookiesHeader(it).map { (name, value) ->
                Cookie(name, value, encoding = CookieEncoding.URI_ENCODING)
            }
        } ?: return
        // Each cookie is keyed by the request URL. Storing these before sendCookiesWith runs lets
        // them appear in the rendered header.
        for (cookie in cookies) {
            logger.debug { "captureHeaderCookies: uniqueId = $uniqueId, cookie = $cookie, url = $uri" }
            CookieStorageRegistry.getOrCreateStorage(uniqueId).addCookie(uri, cookie)
        }
    }

    internal suspend fun saveCookiesFrom(response: HttpResponse) {
        // The URL of the request actually sent is the origin that the cookies are stored against.
        val uri = response.call.request.url
        // Several Set-Cookie headers, or several cookies folded into one value, are first split
        // into single entries and then parsed. With no Set-Cookie header, the list is empty and
        // nothing is stored.
        val setCookies = response.headers.getAll(HttpHeaders.SetCookie)
            ?.flatMap { header -> header.splitSetCookieHeader() }
            ?.map { header -> parseServerSetCookieHeader(header) } ?: listOf()

        for (setCookie in setCookies) {
            logger.debug { "saveCookiesFrom: uniqueId = $uniqueId, setCookie = $setCookie, url = $uri" }
            CookieStorageRegistry.getOrCreateStorage(uniqueId).addCookie(uri, setCookie)
        }
    }

    internal suspend fun sendCookiesWith(request: HttpRequestBuilder) {
        val uri = URLBuilder()
            .takeFrom(request.url).build()
        // Runs after captureHeaderCookies in both interceptors, so the result includes cookies the
        // caller had just set.
        val cookies = CookieStorageRegistry.getOrCreateStorage(uniqueId).get(uri)

        if (cookies.isNotEmpty()) {
            val cookiesHeader = cookies.renderClientCookies()
            logger.debug { "sendCookiesWith: uniqueId = $uniqueId, renderClientCookies = $cookiesHeader, url = $uri" }
            // Overwrites the caller's header instead of appending to it.
            request.headers[HttpHeaders.Cookie] = cookiesHeader
            // Remembers the exact value so a later captureHeaderCookies call sees the header as
            // unchanged and skips it.
            request.attributes.put(renderedCookiesKey, cookiesHeader)
        } else {
            // If storage returns nothing for this URL, any leftover Cookie header is dropped.
            request.headers.remove(HttpHeaders.Cookie)
        }
    }

    /**
     * Renders every cookie and joins them with "; " into a single Cookie header value.
     */
    private fun List<Cookie>.renderClientCookies(): String =
        joinToString("; ", transform = ::renderCookieHeader)

    internal class Builder {
        private var uniqueId: String? = null

        fun build(): CookiesPlugin {
            // setUniqueId must have been called; otherwise !! throws a NullPointerException.
            return CookiesPlugin(uniqueId!!)
        }

        fun setUniqueId(uniqueId: String) {
            this.uniqueId = uniqueId
        }
    }

    companion object : HttpClientPlugin<Builder, CookiesPlugin> {
        override val key: AttributeKey<CookiesPlugin> = AttributeKey("CookiesPlugin")

        /**
         * Private key for the rendered header value, compared on every capture pass.
         */
        private val renderedCookiesKey: AttributeKey<String> = AttributeKey("CookiesPluginRenderedHeader")

        override fun prepare(block: Builder.() -> Unit): CookiesPlugin {
            return Builder().apply(block).build()
        }

        override fun install(plugin: CookiesPlugin, scope: HttpClient) {
            // First pass, at request state: collect caller cookies, then write the stored set.
            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                plugin.captureHeaderCookies(this.context)
                plugin.sendCookiesWith(this.context)
            }

            // Second pass, just before the engine sends, picks up Cookie headers changed by later
            // request stages and renders the header again.
            scope.sendPipeline.intercept(HttpSendPipeline.Engine) {
                plugin.captureHeaderCookies(this.context)
                plugin.sendCookiesWith(this.context)
            }

            // Response cookies are saved in the receive pipeline's State phase.
            scope.receivePipeline.intercept(HttpReceivePipeline.State) {
                plugin.saveCookiesFrom(this.subject)
            }
        }
    }
}
