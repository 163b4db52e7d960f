/*
 * Byte sink with an okio Buffer behind it, also usable as a java.nio WritableByteChannel. The
 * writers other than writeAll return a BufferedSink, so calls can be chained; writeAll returns a
 * long.
 */
package app.io;

import okio.Buffer;
import okio.ByteString;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends ByteSink, WritableByteChannel {
    Buffer getBuffer();

    BufferedSink writeLong(long value);

    BufferedSink writeUtf8(String string);

    BufferedSink writeRange(byte[] source, int offset, int byteCount);

    BufferedSink writeInt(int i);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink writeShort(int value);

    BufferedSink writeBytes(byte[] source);

    BufferedSink writeDecimalLong(long v);

    BufferedSink emitCompleteSegments();

    long writeAll(ByteSource source);

    BufferedSink emit();

    BufferedSink writeDecimalInt(int value);

    /**
     * Declared with no throws clause, so callers need not catch IOException.
     */
    @Override
    void flush();
}
