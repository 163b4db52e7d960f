/*
 * Streams a body by delegating writeTo to a supplied suspending lambda that writes into a
 * ByteWriteChannel. The content type is fixed at construction, and no length is declared.
 */
package app.content2;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import io.ktor.http.ContentType;
import io.ktor.http.HttpStatusCode;

import io.ktor.utils.io.ByteWriteChannel;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;

public final class StreamedContent extends OutgoingContent.StreamingBodyContent {
    private final Long contentLength;
    private final ContentType contentType;
    private final Function2<ByteWriteChannel, Continuation<? super Unit>, Object> body;
    private final HttpStatusCode status;

    public StreamedContent(Function2<ByteWriteChannel, Continuation<? super Unit>, Object> writeBody, ContentType contentType) {
        this.body = writeBody;
        this.contentType = contentType;
        // Both fields stay null here, so getContentLength reports no declared size.
        this.status = null;
        this.contentLength = null;
    }

    @Override
    public final Long getContentLength() {
        return this.contentLength;
    }

    @Override
    public final ContentType getContentType() {
        return this.contentType;
    }

    @Override
    public final Object writeTo(ByteWriteChannel channel, Continuation<? super Unit> continuation) {
        Object objInvoke = this.body.invoke(channel, continuation);
        // If the lambda suspended, the COROUTINE_SUSPENDED marker is passed up so that the caller
        // is resumed later. Any other result is replaced by Unit, because writeTo completes
        // without a value.
        return objInvoke == CoroutineSingletons.COROUTINE_SUSPENDED ? objInvoke : Unit.INSTANCE;
    }
}
