package app.logging3

import io.ktor.client.request.HttpRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestData
import io.ktor.util.InternalAPI
import kotlinx.coroutines.Job

/**
 * A snapshot of a request being built, for the log.
 */
internal fun RequestRecord(builder: HttpRequestBuilder): HttpRequestData = builder.build()

/**
 * The same snapshot of a request that was sent, read back from its response.
 */
@OptIn(InternalAPI::class)
internal fun RequestRecord(request: HttpRequest): HttpRequestData =
    HttpRequestData(request.url, request.method, request.headers, request.content, Job(), request.attributes)
