/*
 * Closeable source that reads bytes into an okio Buffer and exposes a Timeout.
 */
package app.io;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;

public interface ByteSource extends Closeable {
    long read(Buffer sink, long byteCount);

    Timeout timeout();
}
