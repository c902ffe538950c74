package app.guard;

import app.download.DownloadTask;

/**
 * Decides after each copied chunk whether progress is flushed now.
 */
public interface Guard {
    boolean shouldFlush(DownloadTask task);
}
