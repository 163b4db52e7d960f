/*
 * Ktor client plugin that renders HTTP traffic as text and masks the values of sensitive headers.
 * Config collects settings and builds the plugin. Install then hooks the plugin into the client's
 * send and receive pipelines. Each header line goes through appendHeader, which checks the
 * sanitizedHeaders rules. Four authentication and cookie headers are always added to those rules.
 */
package app.logging3

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.http.HttpHeaders
import io.ktor.util.AttributeKey
import java.io.Closeable

/**
 * Holds the body-logging flag and the header rules used to mask values when a request or response
 * is rendered as text.
 */
class LoggingPlugin internal constructor(
    val logBody: Boolean,
    private val sanitizedHeaders: List<SanitizedHeader>,
) : Closeable {
    /**
     * Built by LoggerInitializer on first access. Kotlin's default lazy mode synchronizes that
     * first call across threads.
     */
    internal val logger by lazy(LoggerInitializer)

    /**
     * The first rule whose predicate accepts the name wins. A matching rule replaces the whole
     * value with its placeholder. Otherwise the values are joined with "; ", so Accept with [a, b]
     * is written as "Accept: a; b" followed by a newline.
     */
    internal fun StringBuilder.appendHeader(entry: Map.Entry<String, List<String>>) {
        val sanitizedHeader = sanitizedHeaders.firstOrNull { it.predicate(entry.key) }
        val value = sanitizedHeader?.placeholder ?: entry.value.joinToString(separator = "; ")
        append(entry.key + ": " + value)
        append('\n')
    }

    /**
     * The companion is the plugin's factory, so the client can install it by the class name.
     */
    companion object : HttpClientPlugin<Config, LoggingPlugin> {
        override val key = AttributeKey<LoggingPlugin>("LoggerPlugin")

        override fun prepare(block: Config.() -> Unit): LoggingPlugin = Config().apply(block).build()

        override fun install(plugin: LoggingPlugin, scope: HttpClient) = with(scope) {
            // Request failures are caught at the send pipeline's Monitoring phase; responses are
            // logged at the receive pipeline's State phase.
            sendPipeline.intercept(HttpSendPipeline.Monitoring) { payload -> plugin.installLogging(this, payload) }
            receivePipeline.intercept(HttpReceivePipeline.State) { response -> plugin.logResponse(response) }
        }
    }

    class Config {
        var logBody: Boolean = true
        /**
         * A val set to true with no setter, so build always adds the default masking rules.
         */
        val addDefaultSensitiveHeaders = true
        private val sanitizedHeaders = mutableListOf<SanitizedHeader>()

        /**
         * The plugin keeps a reference to the same mutable list, so rules appended after
         * construction still take effect. Calling build again on one Config appends the defaults a
         * second time.
         */
        fun build(): LoggingPlugin {
            val plugin = LoggingPlugin(logBody, sanitizedHeaders)
            if (addDefaultSensitiveHeaders) {
                defaultSensitiveHeaders.forEach { header -> sanitizedHeaders += SanitizedHeader(predicate = HeaderMatcher(header)) }
            }
            return plugin
        }

        companion object {
            private val defaultSensitiveHeaders =
                arrayOf(
                    HttpHeaders.Authorization,
                    HttpHeaders.Cookie,
                    HttpHeaders.SetCookie,
                    HttpHeaders.ProxyAuthorization,
                )
        }
    }

    override fun close() {}

    /**
     * Lines come out in this order: method and URL, the request headers, then content length and
     * type, then the body's own headers. Both header sets pass through appendHeader and are
     * masked. The length and type lines are never masked, and each is omitted when it is null.
     */
    internal fun logRequest(request: HttpRequestData) = buildString {
        append("[REQUEST] ${request.method.value} ${request.url}")
        append('\n')
        request.headers.entries().forEach { entry -> appendHeader(entry) }
        request.body.contentLength?.let { contentLength ->
            append(HttpHeaders.ContentLength + ": " + contentLength)
            append('\n')
        }
        request.body.contentType?.let { contentType ->
            append(HttpHeaders.ContentType + ": " + contentType)
            append('\n')
        }
        request.body.headers.entries().forEach { entry -> appendHeader(entry) }
    }
}
