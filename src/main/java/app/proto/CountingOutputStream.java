/*
 * OutputStream that discards every byte and only counts how many were written in bytesWritten.
 */
package app.proto;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {
    public long bytesWritten;

    @Override
    public final void write(byte[] b, int off, int len) {
        // Rejects ranges outside the array; the last test catches int overflow, e.g. off=1 with
        // len=Integer.MAX_VALUE wraps negative and slips past the length check.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || (off + len) < 0) {
            throw new IndexOutOfBoundsException();
        }
        bytesWritten += len;
    }

    @Override
    public final void write(int i) {
        bytesWritten++;
    }

    @Override
    public final void write(byte[] b) {
        bytesWritten += b.length;
    }
}
