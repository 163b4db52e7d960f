package streamkeys;

import loading.LoadSource;
import loading.UriLoadable;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

@Deprecated
public final class StreamKeyFilteringFactory<T extends StreamKeyFilterable<T>> implements UriLoadable.Parser<T> {
    private final List<StreamKey> streamKeys;

    public final UriLoadable.Parser<? extends T> upstreamFactory;

    public StreamKeyFilteringFactory(UriLoadable.Parser<? extends T> upstreamFactory, List<StreamKey> streamKeys) {
        this.upstreamFactory = upstreamFactory;
        this.streamKeys = streamKeys;
    }

    @Override // loading.UriLoadable.Parser
    public final T parse(Uri uri, LoadSource iOMode) throws IOException {
        T filterableStreamInstance = this.upstreamFactory.parse(uri, iOMode);

        List<StreamKey> keys = this.streamKeys;
        // Null or empty keys mean no filtering, so the upstream result is returned unchanged.
        T filterable = ((keys == null || keys.isEmpty()) ? filterableStreamInstance : (T) ((StreamKeyFilterable) filterableStreamInstance).filterStreamKeys(this.streamKeys));
        return filterable;
    }
}
