/*
 * Declares a buffered byte sink that is also a WritableByteChannel. Each write method returns a
 * BufferedSink so calls can be chained, and every method except A declares IOException.
 */
package app.stream;

import okio.Buffer;
import okio.ByteString;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer A();

    BufferedSink write(byte[] p0, int p1, int p2) throws IOException;

    BufferedSink write(byte[] p0) throws IOException;

    BufferedSink write(ByteString p0) throws IOException;

    BufferedSink writeInt(int p0) throws IOException;

    BufferedSink b(long p0) throws IOException;

    BufferedSink writeShort(int p0) throws IOException;

    BufferedSink writeUtf8(String p0) throws IOException;

    BufferedSink h(long p0) throws IOException;

    BufferedSink writeByte(int p0) throws IOException;

    @Override
    void flush() throws IOException;
}
