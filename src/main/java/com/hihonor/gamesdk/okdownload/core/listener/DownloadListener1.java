package com.hihonor.gamesdk.okdownload.core.listener;

import com.hihonor.gamesdk.okdownload.DownloadTask;
import com.hihonor.gamesdk.okdownload.core.cause.EndCause;
import com.hihonor.gamesdk.okdownload.core.exception.DownloadCause;
import com.hihonor.gamesdk.okdownload.core.listener.assist.Listener1Assist;

/**
 * Download events of one task, called on the download thread.
 */
public abstract class DownloadListener1 {
    public abstract void taskStart(DownloadTask task, Listener1Assist.Listener1Model model);

    public abstract void retry(DownloadTask task, DownloadCause.ResumeFailedCause cause);

    public abstract void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength);

    public abstract void progress(DownloadTask task, long currentOffset, long totalLength);

    public abstract void taskEnd(DownloadTask task, EndCause cause, Exception realCause,
            Listener1Assist.Listener1Model model);
}
