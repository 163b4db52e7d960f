package client

import io.ktor.client.request.HttpRequest
import network.exception.WrappedConnectException
import network.exception.WrappedSocketTimeoutException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Names the request in a failed connection or a timeout: the exception is rethrown wrapped, still a
 * ConnectException or SocketTimeoutException, with the original as its cause. Other failures pass
 * unchanged.
 */
class ResponseExceptionHandler : suspend (Throwable, HttpRequest) -> Unit {
    override suspend fun invoke(cause: Throwable, request: HttpRequest) {
        val message = "${cause.message} (${request.method.value} ${request.url})"
        when (cause) {
            is ConnectException -> throw WrappedConnectException(message, cause)
            is SocketTimeoutException -> throw WrappedSocketTimeoutException(message, cause)
        }
    }
}
