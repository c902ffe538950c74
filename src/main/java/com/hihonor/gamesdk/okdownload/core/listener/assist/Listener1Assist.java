package com.hihonor.gamesdk.okdownload.core.listener.assist;

/**
 * Holds the per-task state DownloadListener1 is handed.
 */
public class Listener1Assist {

    /**
     * The task's offset and length as last reported.
     */
    public static class Listener1Model {
        public final int id;
        volatile long currentOffset;
        volatile long totalLength;

        public Listener1Model(int id) {
            this.id = id;
        }
    }
}
