/*
 * Declares a closeable source that reads into an okio Buffer with a long argument and exposes an
 * okio Timeout.
 */
package app.stream;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    long read(Buffer p0, long p1) throws IOException;

    @Override
    void close() throws IOException;

    Timeout timeout();
}
