/*
 * Copies the origin's status, version, times and headers when it is built, and serves the body
 * from the given bytes, so reading it never touches the origin's channel.
 */
package app.network.call

import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.InternalAPI
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * The response of a [BufferedResponseCall]: the origin's status and headers, with the body held in
 * memory.
 */
internal class BufferedResponseBody(
    override val call: BufferedResponseCall,
    body: ByteArray,
    origin: HttpResponse,
) : HttpResponse() {
    /**
     * Declared before coroutineContext, which reads it while initialising; a Job without a parent,
     * so cancelling it leaves the origin's Job running.
     */
    private val context = Job()

    override val status: HttpStatusCode = origin.status

    override val version: HttpProtocolVersion = origin.version

    override val requestTime: GMTDate = origin.requestTime

    override val responseTime: GMTDate = origin.responseTime

    override val headers: Headers = origin.headers

    /**
     * The right-hand Job replaces the origin's Job in the sum.
     */
    override val coroutineContext: CoroutineContext = origin.coroutineContext + context

    /**
     * Made once per object, so its bytes can be read once.
     */
    @InternalAPI
    override val content: ByteReadChannel = ByteReadChannel(body)
}
