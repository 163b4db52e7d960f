/*
 * Wraps another ExoPlayer parser: parse runs the upstream parser on the stream and, when a
 * non-empty key list was given, passes the result to filterStreamKeys and returns that instead.
 */
package streamkeys;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@Deprecated
public final class StreamKeyFilteringFactory<T extends StreamKeyFilterable<T>> implements ParsingLoadable.Parser<T> {
    private final List<StreamKey> streamKeys;

    public final ParsingLoadable.Parser<? extends T> upstreamFactory;

    public StreamKeyFilteringFactory(ParsingLoadable.Parser<? extends T> upstreamFactory, List<StreamKey> streamKeys) {
        this.upstreamFactory = upstreamFactory;
        this.streamKeys = streamKeys;
    }

    @Override // ParsingLoadable.Parser
    public final T parse(Uri uri, InputStream iOMode) throws IOException {
        T filterableStreamInstance = this.upstreamFactory.parse(uri, iOMode);

        List<StreamKey> keys = this.streamKeys;
        // A null or empty key list returns the parsed object untouched; otherwise the parsed
        // object must implement StreamKeyFilterable for the cast to succeed.
        T filterable = ((keys == null || keys.isEmpty()) ? filterableStreamInstance : (T) ((StreamKeyFilterable) filterableStreamInstance).filterStreamKeys(this.streamKeys));
        return filterable;
    }
}
