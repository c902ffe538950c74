/*
 * Forwards each call unchanged to okio.Okio, turning sockets and input streams into sources and
 * sinks. The return types are okio's own interfaces named in the imports, not the same-named
 * interfaces in this package.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Sink;
import okio.Source;

/**
 * Static entry points that delegate to Okio's own file-level functions (okio.Okio).
 */
public final class Okio {

    public static final Source source(InputStream inputStream) {
        return okio.Okio.source(inputStream);
    }

    public static final Sink sink(Socket socket) throws IOException {
        return okio.Okio.sink(socket);
    }

    public static final Source source(Socket socket) throws IOException {
        return okio.Okio.source(socket);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError assertionError) {
        return okio.Okio.isAndroidGetsocknameError(assertionError);
    }

    /**
     * The two buffer overloads are chosen by the argument's static type: a Source yields a
     * BufferedSource and a Sink yields a BufferedSink.
     */
    public static final BufferedSource buffer(Source source) {
        return okio.Okio.buffer(source);
    }

    public static final BufferedSink buffer(Sink sink) {
        return okio.Okio.buffer(sink);
    }
}
