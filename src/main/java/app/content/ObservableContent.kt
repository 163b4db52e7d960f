package app.content

import app.content2.OutgoingContent
import app.network.call.BodyWriteException
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.writer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

@OptIn(DelicateCoroutinesApi::class)
class ObservableContent(
    private val delegate: OutgoingContent,
    private val callContext: CoroutineContext,
    private val listener: suspend (Long, Long) -> Unit
) : OutgoingContent.ReadChannelContent() {

    /**
     * Resolved once, when this object is built; for streaming content the writer coroutine starts
     * here in callContext, and every call to getReadChannel reads this same channel.
     */
    private val content = when (delegate) {
        is OutgoingContent.ByteArrayContent -> ByteReadChannel(delegate.bytes)
        is OutgoingContent.PlaceholderContent -> throw BodyWriteException(delegate)
        is OutgoingContent.NoBodyContent -> ByteReadChannel.Empty
        is OutgoingContent.ReadChannelContent -> delegate.readChannel
        is OutgoingContent.StreamingBodyContent -> GlobalScope.writer(callContext, autoFlush = true) {
            delegate.writeTo(channel)
        }.channel
        else -> throw BodyWriteException(delegate)
    }

    /**
     * The listener gets the delegate's length as its total, which may be null.
     */
    override fun getContentLength(): Long? = delegate.contentLength

    override fun getContentType(): ContentType? = delegate.contentType

    override fun getContentExtensions(): Headers = delegate.contentExtensions

    // Reports read progress to the listener while the content is consumed.
    override fun getReadChannel(): ByteReadChannel =
        content.observable(callContext, delegate.contentLength, listener)
}
