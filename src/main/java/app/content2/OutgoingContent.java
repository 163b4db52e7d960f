/*
 * Base type for outgoing HTTP content built on Ktor's types. By default it declares no length
 * (null), no content type (null) and empty extension headers. The nested abstract subclasses name
 * the ways a body can be supplied: as a byte array, as no body, as a readable channel, or written
 * into a channel by a suspending call.
 */
package app.content2;

import kotlin.coroutines.Continuation;

import io.ktor.http.ContentType;
import io.ktor.http.Headers;

import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.ByteWriteChannel;

import kotlin.Unit;

import io.ktor.util.Attributes;

public abstract class OutgoingContent {
    private Attributes extensionProperties;

    public Long getContentLength() {
        return null;
    }

    public ContentType getContentType() {
        return null;
    }

    public Headers getContentExtensions() {
        return Headers.Companion.getEmpty();
    }

    public static abstract class ByteArrayContent extends OutgoingContent {
        public abstract byte[] getBytes();
    }

    public static abstract class NoBodyContent extends OutgoingContent {
    }

    public static abstract class PlaceholderContent extends OutgoingContent {
    }

    public static abstract class ReadChannelContent extends OutgoingContent {
        public abstract ByteReadChannel getReadChannel();
    }

    public static abstract class StreamingBodyContent extends OutgoingContent {
        /**
         * Follows Kotlin's suspend convention: it returns COROUTINE_SUSPENDED when it suspends,
         * and otherwise returns its result.
         */
        public abstract Object writeTo(ByteWriteChannel channel, Continuation<? super Unit> continuation);
    }
}
