/*
 * Moves one buffer of bytes per call from a block's input stream into the sink, tagged with the
 * block index. Each copy call honours interrupts and the configured policy check, then reads,
 * writes and adds the bytes to the chain's count. It flushes progress when the guard asks for it.
 * It returns the count read, or -1 at end of stream, so callers repeat copy until -1.
 */
package app.retry;

import com.hihonor.gamesdk.okdownload.core.exception.InterruptSignalException;

import java.io.IOException;
import java.io.InputStream;

import app.chain.Chain;
import app.download.DownloadConfig;
import app.download.DownloadTask;
import app.guard.Guard;
import app.output.Sink;

public class StreamCopier implements StreamStep {

    private final byte[] buffer;
    private final Guard guard;
    private final int index;
    private final InputStream input;
    private final DownloadTask blockInfo;
    private final Sink sink;

    public StreamCopier(int index, InputStream inputStream, Sink sink, DownloadTask blockInfo) {
        this.index = index;
        this.input = inputStream;
        // Allocated once per copier at the task's buffer size and reused on every read.
        this.buffer = new byte[blockInfo.getBufferSize()];
        this.sink = sink;
        this.blockInfo = blockInfo;
        this.guard = DownloadConfig.getInstance().getGuard();
    }

    @Override
    public long copy(Chain chain) throws IOException {
        if (chain.getStreamAllocation().isInterrupted()) {
            throw InterruptSignalException.SIGNAL;
        }
        DownloadConfig.getInstance().getPolicy().check(chain.getTask());
        int read = this.input.read(this.buffer);
        if (read == -1) {
            return read;
        }
        this.sink.write(this.index, this.buffer, read);
        chain.addReadBytes(read);
        if (this.guard.shouldFlush(this.blockInfo)) {
            chain.flushProgress();
        }
        return read;
    }
}
