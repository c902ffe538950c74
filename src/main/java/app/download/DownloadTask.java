package app.download;

/**
 * A download as its copy steps see it.
 */
public class DownloadTask {
    private final int bufferSize;

    public DownloadTask(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getBufferSize() {
        return bufferSize;
    }
}
