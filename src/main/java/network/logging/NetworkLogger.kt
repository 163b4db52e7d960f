/*
 * Writes log entries for Retrofit responses that did not succeed, choosing the log level and title
 * from the ResponseType. logResponse returns at once for Success and swaps in a logger named after
 * the service type when that type changes. It sends the HttpFail types to error or info with the
 * formatted raw response. The HttpSuccessButFail types go to logSuccessButFailed, which also
 * appends the converted body. The log and currentServiceType fields carry over between calls, so
 * the logger matches the service type of the last non-success call. Any exception raised while
 * logging is caught and recorded only at debug level.
 */
package network.logging

import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.response.ResponseType
import logging.Logger2
import logging.LoggerFactory
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeoutException

class NetworkLogger {

    companion object {
        private const val LOG_TITLE_HTTP_FAILED = "HTTP failed"
        private const val LOG_TITLE_API_FAILED = "API failed"
        private const val LOG_TITLE_AUTH_FAILED = "AUTH failed"

        const val LOG_AUTH_ERROR = "auth error : "
        const val LOG_PREFIX_NETWORK_ERROR = "network error : "
        const val LOG_TITLE_SESSION_FAILED = "SESSION failed"
        const val LOG_TITLE_MQTT_FAILED = "MQTT failed\n"

        /**
         * Check if the [Throwable] is a network issue.
         */
        fun Throwable.isNetworkError(): Boolean {
            // True for an IOException or TimeoutException itself, or for a RuntimeException whose
            // direct cause is one of them. Only one level of cause is checked: a RuntimeException
            // wrapping another RuntimeException that wraps an IOException gives false.
            return (this is RuntimeException && (this.cause is IOException || this.cause is TimeoutException))
                    || (this is IOException || this is TimeoutException)
        }
    }

    private val formatter = HttpLogFormatter()
    /**
     * Records which service type the current log belongs to; it starts as COMMON, paired with the
     * logger named "Common".
     */
    private var currentServiceType = NetworkServiceType.COMMON

    private var log: Logger2 = LoggerFactory.getLogger("Common")

    fun <T> logResponse(
        serviceType: NetworkServiceType,
        type: ResponseType,
        response: retrofit2.Response<T>
    ) {
        try {
            if (type == ResponseType.Success) {
                return
            }

            // Switch to the logger of the given serviceType.
            if (currentServiceType != serviceType) {
                log = LoggerFactory.getLogger(serviceType.serviceName)
                currentServiceType = serviceType
            }

            // raw() returns the underlying OkHttp response, which carries the request, the headers
            // and the send and receive times that the formatter needs.
            val httpResponse: Response = response.raw()

            when (type) {
                is ResponseType.HttpFail -> {
                    // A nested when on the exact value; any other HttpFail value logs nothing.
                    when (type) {
                        ResponseType.FailHttpError -> {
                            // The message, including the formatResponse call, is built inside the
                            // lambda passed to log.error.
                            log.error {
                                val s1 = serviceType.serviceName
                                "$LOG_TITLE_HTTP_FAILED ($s1)\n" +
                                formatter.formatResponse(httpResponse)
                            }
                        }
                        ResponseType.FailHttpUnauthorized -> {
                            // An unauthorized response is logged at info under the AUTH title, not
                            // at error.
                            log.info {
                                val s1 = serviceType.serviceName
                                "$LOG_TITLE_AUTH_FAILED ($s1)\n" +
                                formatter.formatResponse(httpResponse)
                            }
                        }
                        else -> Unit
                    }
                }
                is ResponseType.HttpSuccessButFail -> {
                    logSuccessButFailed(serviceType, httpResponse, type, response)
                }
                else -> Unit
            }
        } catch (e: Exception) {
            // A failure in formatting or logging never leaves this method; it goes to debug on the
            // current logger.
            log.debug(e) { "Logging failed" }
        }
    }

    /**
     * ResponseType.HttpSuccessButFail 일 때 로깅
     */
    fun <T> logSuccessButFailed(serviceType: NetworkServiceType, httpResponse: Response, responseType: ResponseType, response: retrofit2.Response<T>) {
        // body() is the converted body, and its toString() is appended after the formatted
        // response.
        val body = response.body()
        // Formatted here, before any level branch, so every call pays for formatting, including
        // the else branch that logs nothing.
        val s1 = formatter.formatResponse(httpResponse)

        when (responseType) {
            ResponseType.SuccessButResponseErrorFail -> {
                log.error { "$LOG_TITLE_API_FAILED (${serviceType.serviceName})\n$s1 Response Body : $body" }
            }
            ResponseType.SuccessButResponseWarnFail -> {
                log.warn { "$LOG_TITLE_API_FAILED (${serviceType.serviceName})\n$s1 Response Body : $body" }
            }
            // Both values are logged at info under the AUTH failed title.
            ResponseType.SuccessButResponseInfoFail, ResponseType.SuccessButAuthenticationFail -> {
                log.info { "$LOG_TITLE_AUTH_FAILED (${serviceType.serviceName})\n$s1 Response Body : ${body}" }
            }
            else -> Unit
        }
    }
}
