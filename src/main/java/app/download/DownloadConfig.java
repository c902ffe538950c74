package app.download;

import java.io.IOException;

import app.guard.Guard;

/**
 * Download-wide settings shared by every block.
 */
public final class DownloadConfig {
    private static final DownloadConfig INSTANCE = new DownloadConfig();

    /**
     * Checked before each read; throws when the task may not go on.
     */
    public interface Policy {
        void check(DownloadTask task) throws IOException;
    }

    // Progress is flushed after every chunk, and every task may proceed.
    private final Guard guard = task -> true;
    private final Policy policy = task -> { };

    private DownloadConfig() {
    }

    public static DownloadConfig getInstance() {
        return INSTANCE;
    }

    public Guard getGuard() {
        return guard;
    }

    public Policy getPolicy() {
        return policy;
    }
}
