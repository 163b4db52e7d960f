/*
 * Wraps an already read response body as a Ktor call. The request is read through to the original
 * call's request. Each read of the content gets a new channel over the same byte array, so the
 * body can be received repeatedly.
 */
package app.network.call

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel
import io.ktor.util.InternalAPI

public class BufferedResponseCall(
  client: HttpClient,
  callContext: HttpRequest,
  responseContext: HttpResponse,
  private val responseBody: ByteArray
) : HttpClientCall(client) {


  /**
   * Safe to allow because the stored bytes are never consumed; each read starts again from the
   * first byte.
   */
  public override val allowDoubleReceive: Boolean = true

  init {
    request = DelegatingCallContext(this, callContext)
    response = BufferedResponseBody(this, responseBody, responseContext)
  }


  @InternalAPI
  override suspend fun getResponseContent(): ByteReadChannel {
    return ByteReadChannel(responseBody)
  }

}
