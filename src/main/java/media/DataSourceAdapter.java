/*
 * Lets MediaDataSource callers read a seekable stream by absolute position. readAt remembers where
 * the last read ended, seeks only when asked for a different position, and caps each read at the
 * bytes the stream reports as available. End of stream or an IOException sets the remembered
 * position to -1, which skips the reachability check so the next call seeks directly.
 */
package media;

import android.media.MediaDataSource;

import java.io.IOException;

public final class DataSourceAdapter extends MediaDataSource {
    public long position;
    public final MediaSources.SeekableStream stream;

    public DataSourceAdapter(MediaSources.SeekableStream stream) {
        this.stream = stream;
    }

    @Override // android.media.MediaDataSource
    public final void close() {
    }

    @Override // android.media.MediaDataSource
    public final long getSize() {
        // Returns -1, the value MediaDataSource uses when the total size is unknown.
        return -1L;
    }

    @Override // android.media.MediaDataSource
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        // A zero-length request returns 0 before the position is checked, even a negative one.
        if (size == 0) {
            return 0;
        }
        if (position < 0) {
            return -1;
        }
        try {
            long current = this.position;
            MediaSources.SeekableStream seekableStream = this.stream;
            // Sequential reads start where the last one ended, so they skip the seek.
            if (current != position) {
                // A position beyond the bytes still available from the current one cannot be read
                if (current >= 0 && position >= seekableStream.input.available() + current) {
                    return -1;
                }
                seekableStream.seek(position);
                this.position = position;
            }
            // Example: a request for 4096 bytes with 100 available asks the stream for only 100.
            if (size > seekableStream.input.available()) {
                size = seekableStream.input.available();
            }
            int read = seekableStream.read(buffer, offset, size);
            if (read >= 0) {
                this.position += read;
                return read;
            }
        } catch (IOException ignored) {
        }
        this.position = -1L;
        return -1;
    }
}
