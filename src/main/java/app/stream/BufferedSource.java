/*
 * Declares a buffered byte source that is also a ReadableByteChannel, with reads by byte count, by
 * charset and by okio Options. Every method except A and inputStream declares IOException.
 */
package app.stream;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer A();

    ByteString readByteString(long p0) throws IOException;

    long E() throws IOException;

    /**
     * readAll takes this package's Sink, not okio's, and returns a long.
     */
    long readAll(Sink p0) throws IOException;

    void skip(long p0) throws IOException;

    void require(long p0) throws IOException;

    boolean exhausted() throws IOException;

    byte[] readByteArray(long p0) throws IOException;

    String C() throws IOException;

    byte readByte() throws IOException;

    int readInt() throws IOException;

    boolean request(long p0) throws IOException;

    String f(long p0) throws IOException;

    short readShort() throws IOException;

    InputStream inputStream();

    String readString(Charset p0) throws IOException;

    int select(Options p0) throws IOException;

}
