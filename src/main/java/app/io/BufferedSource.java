/*
 * Byte source with an okio Buffer behind it, also usable as a java.nio ReadableByteChannel and,
 * through getInputStream, as an InputStream. It reads fixed-width integers, decimal numbers, UTF-8
 * text and lines, byte strings and Options choices. The methods that need a set number of bytes
 * declare EOFException for when the source runs out first.
 */
package app.io;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends ByteSource, ReadableByteChannel {
    Buffer getBuffer();

    InputStream getInputStream();

    boolean exhausted();

    void require(long byteCount) throws EOFException;

    boolean rangeEquals(long byteCount);

    void readFully(byte[] sink) throws EOFException;

    void readInto(Buffer sink, long byteCount) throws EOFException;

    long readAllInto(Buffer sink);

    byte readByte() throws EOFException;

    ByteString readByteString();

    short readShort() throws EOFException;

    int readInt() throws EOFException;

    long readLong() throws EOFException;

    byte[] readByteArray();

    long readDecimalLong() throws EOFException;

    long indexOfByteString(ByteString bytes);

    int select(Options options);

    String readUtf8Line() throws EOFException;

    String readString(Charset charset);

    void skip(long byteCount) throws EOFException;

    ByteString peek(long byteCount) throws EOFException;

    String readUtf8Bytes(long byteCount) throws EOFException;
}
