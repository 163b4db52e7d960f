/*
 * Continues the request pipeline with the payload. Any exception from later stages is logged
 * together with a record of the request, then rethrown unchanged.
 */
package app.logging3

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.pipeline.PipelineContext

// Logs the failed request and rethrows the failure.
internal suspend fun LoggingPlugin.installLogging(
    pipeline: PipelineContext<Any, HttpRequestBuilder>,
    payload: Any
) {
    try {
        pipeline.proceedWith(payload)
    } catch (cause: Throwable) {
        logger.error(cause = cause, supplier = RequestLogSupplier(this, RequestRecord(pipeline.context)))
        throw cause
    }
}
