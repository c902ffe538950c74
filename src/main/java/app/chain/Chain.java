package app.chain;

import java.io.IOException;

import app.connection.ResponseHolder;
import app.download.DownloadTask;
import app.output.Sink;

/**
 * One block's download chain as its connect and copy steps see it.
 */
public interface Chain {
    StreamAllocation getStreamAllocation();

    ResponseHolder.Response2 processConnect() throws IOException;

    long processCopy() throws IOException;

    void resetForRetry();

    Sink getOutput();

    int getBlockIndex();

    DownloadTask getTask();

    void addReadBytes(long count);

    void flushProgress();
}
