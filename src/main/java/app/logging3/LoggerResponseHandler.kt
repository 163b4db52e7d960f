/*
 * Joins the text that logRequest returns for the request with the response status and headers,
 * then picks the log level from the status code.
 */
package app.logging3

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request

internal suspend fun LoggingPlugin.logResponse(httpResponse: HttpResponse) {
    val record = logRequest(RequestRecord(httpResponse.request))

    val responseInfo = buildString {
        append("[RESPONSE] ${httpResponse.status}\n")
        httpResponse.headers.entries().forEach { entry -> appendHeader(entry) }
    }

    val str = "$record\n$responseInfo"

    val status = httpResponse.status.value
    // A 2xx code, such as 200, logs at debug. A 3xx code logs at debug only when logBody is set,
    // and at info otherwise. Any other code, such as 404 or 500, logs at info.
    when {
        status in 200..299 -> {
            logger.debug(StringConstantSupplierA(str))
        }
        status in 300..399 -> {
            if (logBody) {
                logger.debug(StringConstantSupplierB(str))
            } else {
                logger.info(StringConstantSupplierC(str))
            }
        }
        else -> {
            logger.info(StringConstantSupplierD(str))
        }
    }
}
