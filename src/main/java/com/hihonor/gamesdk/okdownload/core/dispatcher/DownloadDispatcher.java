package com.hihonor.gamesdk.okdownload.core.dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download tasks, at most maxParallelRunningCount at a time.
 */
public class DownloadDispatcher {
    private static int maxParallelRunningCount = 5;
    private static ExecutorService executor;

    public static synchronized void setMaxParallelRunningCount(int count) {
        maxParallelRunningCount = Math.max(1, count);
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public static synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(maxParallelRunningCount);
        }
        executor.execute(task);
    }
}
