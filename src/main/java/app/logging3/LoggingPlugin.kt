package app.logging3

import app.client.ClientPlugin
import app.client.PipelineScope
import app.client.attributes.AttributeKey
import app.http.client.ContextChecker
import app.http.client.HttpRequestData
import app.http.model.HeaderNames
import http.container.DeviceHandler
import java.io.Closeable

/**
 * Holds the body-logging flag and the header rules used to mask values when a request is rendered
 * as text.
 */
class LoggingPlugin internal constructor(
    val logBody: Boolean,
    private val sanitizedHeaders: List<SanitizedHeader>,
) : Closeable {
    /**
     * Created on first use only, so installing the plugin doesn't create a logger.
     */
    internal val logger by lazy(LoggerInitializer)

    private fun StringBuilder.appendHeader(entry: Map.Entry<String, List<String>>) {
        // The first matching rule wins. A masked header prints only the placeholder, never its
        // values.
        val sanitizedHeader = sanitizedHeaders.firstOrNull { it.predicate(entry.key) }
        // Multiple values go on one line, e.g. ["a", "b"] becomes "a; b".
        val value = sanitizedHeader?.placeholder ?: entry.value.joinToString(separator = "; ")
        append(entry.key + ": " + value)
        append('\n')
    }

    companion object : app.client.ClientPlugin<Config, LoggingPlugin> {
        override val key = AttributeKey<LoggingPlugin>("LoggerPlugin")

        override fun prepare(block: Config.() -> Unit): LoggingPlugin = Config().apply(block).build()

        override fun install(plugin: LoggingPlugin, scope: PipelineScope) = with(scope) {
            // Request logging hooks the send pipeline at the ContextChecker phase; responses are
            // handled at the DeviceHandler phase.
            sendPipeline.intercept(ContextChecker.Phases.phase(), LoggerInstallHandler(plugin))
            receivePipeline.intercept(DeviceHandler.Phases.phase(), LoggerResponseHandler(plugin))
        }
    }

    class Config {
        var logBody: Boolean = true
        /**
         * This is a val fixed to true, so the default sensitive headers are always masked.
         */
        val addDefaultSensitiveHeaders = true
        private val sanitizedHeaders = mutableListOf<SanitizedHeader>()

        fun build(): LoggingPlugin {
            // The plugin keeps a reference to this same list, so headers added below still apply
            // to it.
            val plugin = LoggingPlugin(logBody, sanitizedHeaders)
            if (addDefaultSensitiveHeaders) {
                defaultSensitiveHeaders.forEach { header -> sanitizedHeaders += SanitizedHeader(predicate = HeaderMatcher(header)) }
            }
            return plugin
        }

        companion object {
            private val defaultSensitiveHeaders =
                arrayOf(
                    HeaderNames.authorizationHeader(),
                    HeaderNames.cookieHeader(),
                    HeaderNames.setCookieHeader(),
                    HeaderNames.proxyAuthorizationHeader(),
                )
        }
    }

    /**
     * There is nothing to release.
     */
    override fun close() {}

    internal fun logRequest(request: HttpRequestData) = buildString {
        append("[REQUEST] ${request.method.value} ${request.url}")
        append('\n')
        request.headers.entries().forEach { entry -> appendHeader(entry) }
        // Length and type come from the body rather than the header map, so they are printed as
        // their own lines.
        request.body.contentLength?.let { contentLength ->
            append(HeaderNames.contentLengthHeader() + ": " + contentLength)
            append('\n')
        }
        request.body.contentType?.let { contentType ->
            append(HeaderNames.contentTypeHeader() + ": " + contentType)
            append('\n')
        }
        request.body.headers.entries().forEach { entry -> appendHeader(entry) }
    }
}
