/*
 * Starts batches of downloads through the DownloadTask API and reports their lifecycle to an
 * optional DownloadListener. runDownloadTask turns each DownloadInfo into a task tagged with its
 * package name. It records each task in a shared map keyed by that name and enqueues the whole
 * batch with one DownloadCallback. The callback moves every reported event onto the UI thread
 * through MultipleExecutor before calling the listener. init must run on the singleton before any
 * download starts, since only init creates the map.
 */
package com.hihonor.gamecenter.gamesdk.sdk.download;

import com.hihonor.gamesdk.okdownload.core.listener.DownloadListener1;

import java.io.File;
import java.util.HashMap;

import com.hihonor.gamesdk.okdownload.DownloadTask;
import com.hihonor.gamesdk.okdownload.core.cause.EndCause;
import com.hihonor.gamesdk.okdownload.core.listener.assist.Listener1Assist;

import com.hihonor.gamesdk.okdownload.core.exception.DownloadCause;

/**
 * Download manager
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";

    /**
     * Holds the newest task per package name; it is null until init runs.
     */
    private volatile HashMap<String, DownloadTask> mTasks;

    private DownloadManager() {
    }

    private static class LazyHolder {
        private static final DownloadManager LAZY = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return LazyHolder.LAZY;
    }

    /**
     * Replaces the map with an empty one, so calling it again forgets every task recorded so far.
     */
    public void init() {
        mTasks = new HashMap<>();
    }

    public void runDownloadTask(DownloadInfo... info) {
        runDownloadTask(null, info);
    }

    /**
     * The listener may be null; events then still reach the callback but are not passed on. An
     * empty info array builds no tasks.
     */
    public void runDownloadTask(DownloadListener listener, DownloadInfo... info) {
        DownloadTask[] tasks = new DownloadTask[info.length];
        for (int i = 0; i < info.length; i++) {
            String packageName = info[i].getPackageName();
            // Progress callbacks are throttled to at most one per 500 ms, and a task is not
            // treated as done just because its file already completed.
            DownloadTask.Builder builder = new DownloadTask.Builder(info[i].getUrl())
                    .setMinIntervalMillisCallbackProcess(500)
                    .setPassIfAlreadyCompleted(false);
            tasks[i] = builder.build();
            tasks[i].setTag(packageName);
            // A package name seen twice, in this batch or an earlier one, keeps only its newest
            // task in the map, though every task in the batch is still enqueued.
            mTasks.remove(packageName);
            mTasks.put(packageName, tasks[i]);
        }
        DownloadTask.enqueue(tasks, new DownloadCallback(listener));
    }

    /**
     * Adapts the library's listener to DownloadListener: each forwarded event is posted to the UI
     * thread and checks for a null listener there.
     */
    private static class DownloadCallback extends DownloadListener1 {
        private final DownloadListener listener;

        public DownloadCallback(DownloadListener listener) {
            this.listener = listener;
        }

        @Override
        public void taskStart(final DownloadTask task, Listener1Assist.Listener1Model model) {
            MultipleExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.taskStart(task);
                    }
                }
            });
        }

        /**
         * Connection details are not reported to the listener.
         */
        @Override
        public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {

        }

        @Override
        public void progress(final DownloadTask task, final long currentOffset, final long totalLength) {
            MultipleExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // The percentage is computed in long arithmetic and truncated, so 2,500 of
                        // 10,000 bytes gives 25 and 9,999 of 10,000 gives 99.
                        int process = (int) (currentOffset * 100 / totalLength);
                        listener.progress(task, process);
                    }
                }
            });
        }

        @Override
        public void taskEnd(final DownloadTask task,
                 final EndCause cause,
                 Exception realCause,
                 Listener1Assist.Listener1Model model) {
            MultipleExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // COMPLETED maps to success or error, CANCELED maps to cancel, and ERROR and
                    // TOKEN_ERR map to error.
                    switch (cause) {
                        case COMPLETED:
                            String apkPath = null;
                            try {
                                File file = task.getFile();
                                if (file != null) {
                                    apkPath = file.getCanonicalPath();
                                    if (listener != null) {
                                        listener.success(apkPath);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.error();
                                    }
                                }
                            } catch (Exception e) {
                                // the file path could not be resolved; report it as an error
                                if (listener != null && apkPath == null) {
                                    // apkPath is still null only if resolving the path failed, so
                                    // if listener.success itself threw, error is not reported as
                                    // well.
                                    listener.error();
                                }
                            }
                            break;
                        case CANCELED:
                            if (listener != null) {
                                listener.cancel();
                            }
                            break;
                        case ERROR:
                        case TOKEN_ERR:
                            if (listener != null) {
                                listener.error();
                            }
                            break;
                        // Every other end cause finishes without any listener call.
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Retries are not reported to the listener.
         */
        @Override
        public void retry(DownloadTask task, DownloadCause.ResumeFailedCause cause) {

        }
    }
}
