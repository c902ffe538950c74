/*
 * A chain step returning a byte count; StreamCopier returns -1 at end of stream.
 */
package app.retry;

import java.io.IOException;

import app.chain.Chain;

public interface StreamStep {
    long copy(Chain chain) throws IOException;
}
