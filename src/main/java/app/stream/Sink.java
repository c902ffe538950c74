/*
 * Declares a closeable, flushable sink that is written from an okio Buffer with a long argument
 * and exposes an okio Timeout.
 */
package app.stream;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
    void write(Buffer p0, long p1) throws IOException;

    @Override
    void flush() throws IOException;

    @Override
    void close() throws IOException;

    Timeout timeout();
}
