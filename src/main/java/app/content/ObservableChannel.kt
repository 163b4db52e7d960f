package app.content

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.writer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

/**
 * Copies this channel into a new one and, after each chunk, tells [listener] the bytes sent so
 * far and the total (-1 when unknown).
 */
@OptIn(DelicateCoroutinesApi::class)
internal fun ByteReadChannel.observable(
    context: CoroutineContext,
    contentLength: Long?,
    listener: suspend (Long, Long) -> Unit,
): ByteReadChannel = GlobalScope.writer(context, autoFlush = true) {
    val source = this@observable
    val total = contentLength ?: -1
    val buffer = ByteArray(8192)
    var bytesSent = 0L
    while (!source.isClosedForRead) {
        val read = source.readAvailable(buffer, 0, buffer.size)
        if (read <= 0) continue
        channel.writeFully(buffer, 0, read)
        bytesSent += read
        listener(bytesSent, total)
    }
    val closedCause = source.closedCause
    channel.close(closedCause)
    if (closedCause == null && bytesSent == 0L) {
        listener(bytesSent, total)
    }
}.channel
