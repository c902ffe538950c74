package app.output;

import java.io.IOException;

/**
 * Where the blocks of a download are written.
 */
public interface Sink {
    void write(int blockIndex, byte[] bytes, int length) throws IOException;

    void markBlockFailed(int blockIndex);
}
