/*
 * Presents an existing HttpRequest as belonging to a BufferedResponseCall. Only the call reference
 * is replaced. Every other property is forwarded to the wrapped request each time it is read, so
 * nothing is copied at construction.
 */
package app.network.call

import io.ktor.client.request.HttpRequest
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

internal class DelegatingCallContext(
  override val call: BufferedResponseCall,
  private val delegate: HttpRequest
): HttpRequest {

  override val coroutineContext: CoroutineContext
    get() = delegate.coroutineContext

  override val url: Url
    get() = delegate.url

  override val content: OutgoingContent
    get() = delegate.content

  override val headers: Headers
    get() = delegate.headers

  override val method: HttpMethod
    get() = delegate.method

  override val attributes: Attributes
    get() = delegate.attributes
}
