package client

import app.network.call.save
import http.config.HttpClientConfiguration
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * Fails a call whose status is not a success with Ktor's exception for its class of status. The
 * body is read from a saved copy, so the exception can still show it. A redirect passes when the
 * client follows redirects itself.
 */
class ResponseValidatorHandler(private val config: HttpClientConfiguration) : suspend (HttpResponse) -> Unit {
    override suspend fun invoke(response: HttpResponse) {
        val statusCode = response.status.value
        if (statusCode < 300 || (statusCode < 400 && config.followRedirects)) return

        val exceptionResponse = response.call.save().response
        val text = exceptionResponse.bodyAsText()
        throw when (statusCode) {
            in 300..399 -> RedirectResponseException(exceptionResponse, text)
            in 400..499 -> ClientRequestException(exceptionResponse, text)
            in 500..599 -> ServerResponseException(exceptionResponse, text)
            else -> ResponseException(exceptionResponse, text)
        }
    }
}
