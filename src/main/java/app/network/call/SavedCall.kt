package app.network.call

import io.ktor.client.call.HttpClientCall
import io.ktor.util.InternalAPI
import io.ktor.utils.io.core.readBytes

/**
 * 응답 본문 전체를 읽어 메모리에 담은 호출을 반환합니다.
 */
@OptIn(InternalAPI::class)
public suspend fun HttpClientCall.save(): BufferedResponseCall {
    // The whole body is read into memory with no size limit.
    val rawBody: ByteArray = response.content.readRemaining(Long.MAX_VALUE).readBytes()
    return BufferedResponseCall(client, request, response, rawBody)
}
