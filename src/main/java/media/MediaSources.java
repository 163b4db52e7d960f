package media;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input streams that media readers can move around in.
 */
public final class MediaSources {
    private MediaSources() {
    }

    /**
     * Reads a stream that supports mark and reset from its start, and seeks by skipping forward or
     * by going back to the start and skipping again.
     */
    public static final class SeekableStream {
        public final DataInputStream input;
        private long position;

        public SeekableStream(InputStream in) throws IOException {
            if (!in.markSupported()) {
                throw new IllegalArgumentException("Cannot create SeekableStream with stream that does not support mark/reset");
            }
            this.input = new DataInputStream(in);
            this.input.mark(Integer.MAX_VALUE);
        }

        public void seek(long target) throws IOException {
            long skip = target;
            if (this.position > target) {
                this.position = 0;
                this.input.reset();
                this.input.mark(Integer.MAX_VALUE);
            } else {
                skip -= this.position;
            }
            while (skip > 0) {
                int skipped = this.input.skipBytes((int) Math.min(skip, Integer.MAX_VALUE));
                if (skipped <= 0) {
                    throw new EOFException("Reached EOF while skipping " + skip + " bytes.");
                }
                this.position += skipped;
                skip -= skipped;
            }
        }

        public int read(byte[] buffer, int offset, int length) throws IOException {
            int read = this.input.read(buffer, offset, length);
            if (read > 0) {
                this.position += read;
            }
            return read;
        }
    }
}
