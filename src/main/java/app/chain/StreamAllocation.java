package app.chain;

import java.io.IOException;

/**
 * The state a block's steps share: whether it was cancelled, and the error that ended it.
 */
public interface StreamAllocation {
    boolean isInterrupted();

    void recordError(IOException e);
}
