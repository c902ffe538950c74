package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Static entry points that delegate to the file-level Okio__JvmOkioKt and Okio__OkioKt functions.
 */
public final class Okio {

    public static final Source source(InputStream inputStream) {
        return Okio__JvmOkioKt.source(inputStream);
    }

    /**
     * The Socket variants declare IOException, unlike the InputStream source.
     */
    public static final Sink sink(Socket socket) throws IOException {
        return Okio__JvmOkioKt.sink(socket);
    }

    public static final Source source(Socket socket) throws IOException {
        return Okio__JvmOkioKt.source(socket);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError assertionError) {
        return Okio__JvmOkioKt.isAndroidGetsocknameError(assertionError);
    }

    public static final BufferedSource buffer(Source source) {
        return Okio__OkioKt.buffer(source);
    }

    public static final BufferedSink buffer(Sink sink) {
        return Okio__OkioKt.buffer(sink);
    }
}
