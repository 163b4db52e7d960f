package app.io;

import java.io.Closeable;

/**
 * Counterpart to ByteSink. read moves up to byteCount bytes into sink.
 */
public interface ByteSource extends Closeable {
    long read(Buffer2 sink, long byteCount);

    Timeout timeout();
}
