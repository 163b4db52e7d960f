/*
 * Builds a request's log text on demand through LoggingPlugin.logRequest and appends a closing
 * brace.
 */
package app.logging3

import io.ktor.client.request.HttpRequestData

internal class RequestLogSupplier(private val plugin: LoggingPlugin, private val request: HttpRequestData) : () -> String {
    override fun invoke(): String = plugin.logRequest(request) + "}"
}
